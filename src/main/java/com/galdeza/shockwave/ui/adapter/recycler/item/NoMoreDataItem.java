/*
 * End-of-list marker built as a Program with recyclerViewItemType 62 and a default message unless
 * a custom text is passed.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;

public class NoMoreDataItem extends Program {

    private String text = "没有更多数据";

    public NoMoreDataItem() {
        super();
        recyclerViewItemType  = 62;
    }

    public NoMoreDataItem(String text) {
        this.text = text;
        recyclerViewItemType  = 62;
    }

    public String getText() {
        return text;
    }
}
