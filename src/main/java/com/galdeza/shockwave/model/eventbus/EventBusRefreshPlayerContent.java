/*
 * Event asking subscribers to refresh player content, carrying a Program and a flag.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.Program;

public class EventBusRefreshPlayerContent {
    private int flag;
    private Program item;

    /**
     * Values expected in flag; the constructor does not check that one of them is passed.
     */
    public static final int REFRESH_ALL = 1;
    public static final int REFRESH_PART = 2;

    public EventBusRefreshPlayerContent(int flag,Program item){
        this.item = item;
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Program getItem() {
        return item;
    }

    public void setItem(Program item) {
        this.item = item;
    }
}
