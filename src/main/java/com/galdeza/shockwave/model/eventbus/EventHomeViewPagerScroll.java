/*
 * Event carrying whether a view pager may scroll, taken from the constructor argument.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventHomeViewPagerScroll {
    private boolean canScroll;

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public EventHomeViewPagerScroll(boolean b){
        canScroll = b;
    }
}
