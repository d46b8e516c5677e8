/*
 * Extends ErrorMessage with a list of LiveBottomItem plugins, stored and returned as given.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class LiveBottomData extends ErrorMessage {
    private List<LiveBottomItem> plugins;

    public List<LiveBottomItem> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<LiveBottomItem> plugins) {
        this.plugins = plugins;
    }
}
