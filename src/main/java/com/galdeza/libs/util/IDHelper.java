/*
 * Looks up resource ids by name and type through Resources.getIdentifier, using the package of the
 * context stored by Config, so it finds resources merged into the host app. Each method returns 0
 * when Config.init has not run, and getIdentifier also returns 0 for a name it cannot find, so
 * callers must treat 0 as a missing resource.
 */
package com.galdeza.libs.util;

import android.content.Context;

public class IDHelper {

    /**
     * Pass the bare resource name, such as "item_row", not a Java reference such as
     * R.layout.item_row.
     */
    public static int getLayout(String layoutName) {
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getViewID(String idName) {
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static int getDrawable(String drawableName) {
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
    /**
     * Despite the parameter name, this looks up a string resource.
     */
    public static int getStringId(String drawableName) {
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(drawableName, "string", context.getPackageName());
    }
    public static int getStyleId(String styleName){
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }
    public static int getStyleableId(String styleableName){
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(styleableName, "styleable", context.getPackageName());
    }
    public static int getColorId(String colorName){
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }
    public static int getArrayId(String ArrayName){
        Context context = Config.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(ArrayName, "array", context.getPackageName());
    }
}
