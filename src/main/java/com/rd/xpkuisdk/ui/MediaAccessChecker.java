/*
 * Media may be passed to the editor only after the RdVECore engine reports it is initialized.
 */
package com.rd.xpkuisdk.ui;

import com.rd.vecore.RdVECore;

/**
 * Whether the album may hand media to the editor: only once the engine accepted the licence keys.
 */
public class MediaAccessChecker {
    public static boolean hasAccess() {
        return RdVECore.isInitialized();
    }
}
