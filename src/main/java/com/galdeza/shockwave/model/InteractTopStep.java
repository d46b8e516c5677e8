/*
 * Extends InteractPush with one InteractTopStepData payload and its getter and setter.
 */
package com.galdeza.shockwave.model;

public class InteractTopStep extends InteractPush{

    private InteractTopStepData data;
    public InteractTopStepData getData() {
        return data;
    }

    public void setData(InteractTopStepData data) {
        this.data = data;
    }
}
