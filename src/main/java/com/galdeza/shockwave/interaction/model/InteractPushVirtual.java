/*
 * Extends InteractPush with a public data field carrying the PushItemVirtual payload.
 */
package com.galdeza.shockwave.interaction.model;

import com.galdeza.shockwave.model.InteractPush;

public class InteractPushVirtual extends InteractPush {

    public PushItemVirtual data;

    public PushItemVirtual getData() {
        return data;
    }

    public void setData(PushItemVirtual data) {
        this.data = data;
    }

}
