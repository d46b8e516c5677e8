/*
 * Looks up a drawable's id by name in the app's own package; getIdentifier returns 0 when none
 * exists.
 */
package com.galdeza.libs.ad.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {

    public static int getDrawableId(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "drawable", context.getPackageName());
    }

}
