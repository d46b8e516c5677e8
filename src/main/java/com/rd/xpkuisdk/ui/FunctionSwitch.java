/*
 * Static bit flags shared by the whole process: the host sets one mask, and each check tests its
 * own bit. The default of 0 leaves every function on.
 */
package com.rd.xpkuisdk.ui;

/**
 * Editor functions the host app has turned off.
 */
public class FunctionSwitch {
    /**
     * Powers of two, so they can be combined with |.
     */
    public static final int MUSIC = 1, AUDIO = 2, SUBTITLE = 4, SPECIAL = 8, FILTER = 16, PART_EDIT = 32;
    private static int disabled;

    /**
     * Replaces the whole mask: MUSIC | FILTER = 17 turns off music and filter and turns everything
     * else back on.
     */
    public static void setDisabled(int mask) {
        disabled = mask;
    }

    public static boolean isMusicDisabled() {
        return (disabled & MUSIC) != 0;
    }

    public static boolean isAudioDisabled() {
        return (disabled & AUDIO) != 0;
    }

    public static boolean isSubtitleDisabled() {
        return (disabled & SUBTITLE) != 0;
    }

    public static boolean isSpecialDisabled() {
        return (disabled & SPECIAL) != 0;
    }

    public static boolean isFilterDisabled() {
        return (disabled & FILTER) != 0;
    }

    public static boolean isPartEditDisabled() {
        return (disabled & PART_EDIT) != 0;
    }
}
