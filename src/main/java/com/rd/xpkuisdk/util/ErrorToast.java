/*
 * Shows a string resource as a short toast.
 */
package com.rd.xpkuisdk.util;

import android.content.Context;
import android.widget.Toast;

public class ErrorToast {
    public static void show(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
