/*
 * Event reporting a classification load state, together with the header items that belong to it.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.ClassificationHeaderItem;

import java.util.List;

public class EventClassificationRefresh {
    private int flag;
    private List<ClassificationHeaderItem> items;

    /**
     * Five distinct values for flag. The constructor accepts any int and any list, null included,
     * so subscribers should not assume items is present for every state.
     */
    public static final int LOAD_SUCCESS = 0x00000001;
    public static final int HEADER_ITEM_CLICK = 0x00000002;
    public static final int LOAD_BEGIN = 0x00000003;
    public static final int LOAD_NO_DATA = 0x00000004;
    public static final int LOAD_FAIL = 0x00000005;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<ClassificationHeaderItem> getItems() {
        return items;
    }

    public void setItems(List<ClassificationHeaderItem> items) {
        this.items = items;
    }

    public EventClassificationRefresh(int flag, List<ClassificationHeaderItem> items) {
        this.flag = flag;
        this.items = items;
    }
}
