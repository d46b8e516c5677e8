/*
 * Key and value pair, fixed at construction, for a list row whose type the constructor sets to 22.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

/**
 * Key-Value条目
 */
public class KeyValueItem extends RecyclerItem {

    private String key;
    private String value;

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
        setType(22);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
