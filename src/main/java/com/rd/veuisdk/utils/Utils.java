/*
 * A unit helper: s2ms truncates toward zero, so 2.5 gives 2500 and 0.0009 gives 0.
 */
package com.rd.veuisdk.utils;

public class Utils {
    /** Seconds to milliseconds. */
    public static int s2ms(float seconds) {
        return (int) (seconds * 1000);
    }
}
