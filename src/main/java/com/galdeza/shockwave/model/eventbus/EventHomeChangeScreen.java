/*
 * Event carrying whether the home screen is switching to full screen, taken from the constructor
 * argument.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventHomeChangeScreen {
    private boolean isFullScreen;

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public EventHomeChangeScreen(boolean full){
        isFullScreen = full;
    }
}
