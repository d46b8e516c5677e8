/*
 * Null-safe text checks built on TextUtils.isEmpty, which treats null and "" alike.
 */
package com.galdeza.shockwave.util;

import android.text.TextUtils;

/** Text helpers of the old player. */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** value followed by suffix, or empty when value is empty. */
    public static String withSuffix(String value, String empty, String suffix) {
        // For example, ("12", "-", "集") gives "12集", while null or "" gives "-".
        return TextUtils.isEmpty(value) ? empty : value + suffix;
    }
}
