/*
 * Row model holding a key string and a value string on top of the inherited type number.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

public class TextPairItem extends RecyclerItem {
    private String key;
    private String value;
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
