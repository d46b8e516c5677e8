/*
 * Extends InteractPush with one PushItemPress payload and its getter and setter.
 */
package com.galdeza.shockwave.model;

public class InteractPushPress extends InteractPush {
    private PushItemPress data;

    public PushItemPress getData() {
        return data;
    }

    public void setData(PushItemPress data) {
        this.data = data;
    }
}
