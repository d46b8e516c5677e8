/*
 * An indeterminate progress dialog: a spinner with a message, set up by the constructor.
 */
package com.rd.xpkuisdk.ui;

import android.app.ProgressDialog;
import android.content.Context;

/** Spinner dialog shown while media loads. */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
