/*
 * Shadow classes that put @Implements on TabHost, TabHost.TabSpec and ViewAnimator but implement
 * no methods, so under Robolectric those framework classes run their own code.
 */
package com.galdeza.shockwave;

import android.widget.TabHost;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Framework widgets as the platform runs them. Robolectric's own shadows of these replace their code with fakes
 * that the app's screens trip over: its TabHost and TabSpec keep the tabs in a list and add each indicator to the
 * host itself instead of its TabWidget (the main screen's tab bar stayed empty, its indicators drawn stacked over
 * the screen), and its ViewAnimator divides by the child count when an empty flipper (the home marquee) flips.
 * These shadows implement nothing, so the framework's code runs; robolectric.properties names them.
 */
public final class HostWidgets {
    /**
     * The private constructor keeps the holder from being instantiated; only its nested shadow
     * classes are used.
     */
    private HostWidgets() {
    }

    @Implements(TabHost.class)
    public static class AsIsTabHost extends ShadowViewGroup {
    }

    /**
     * AsIsTabSpec extends no shadow, since TabSpec is not a view; the other two extend
     * ShadowViewGroup because TabHost and ViewAnimator are ViewGroups.
     */
    @Implements(TabHost.TabSpec.class)
    public static class AsIsTabSpec {
    }

    @Implements(ViewAnimator.class)
    public static class AsIsViewAnimator extends ShadowViewGroup {
    }
}
