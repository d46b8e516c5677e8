// Stand-in for Vitamio's io.vov.vitamio.LibsChecker: the player library (the stand-in MediaPlayer) is there.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    /**
     * Always true here, whereas Vitamio returns false and opens its library setup screen when its
     * native libraries are not ready yet.
     */
    public static boolean checkVitamioLibs(Activity context) { return true; }
}
