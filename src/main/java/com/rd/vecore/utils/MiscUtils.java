/*
 * Holds one integer alignment helper.
 */
package com.rd.vecore.utils;

public class MiscUtils {
    /** Rounds value down to a multiple of align. */
    public static int alignValue(int value, int align) {
        // align must not be 0; for example, value 37 with align 16 gives 32.
        return value - value % align;
    }
}
