/*
 * Extends InteractPush with a single PushItemInteract payload and its getter and setter.
 */
package com.galdeza.shockwave.model;

public class InteractPushInteract extends InteractPush {

    private PushItemInteract data;

    public PushItemInteract getData() {
        return data;
    }

    public void setData(PushItemInteract data) {
        this.data = data;
    }
}
