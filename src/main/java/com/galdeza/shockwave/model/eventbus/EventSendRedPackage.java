/*
 * Event that wraps one RedPackageData so subscribers receive the package contents.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.RedPackageData;

public class EventSendRedPackage {

    private RedPackageData data;

    public EventSendRedPackage(RedPackageData data) {
        this.data = data;
    }

    public RedPackageData getData() {
        return data;
    }

    public void setData(RedPackageData data) {
        this.data = data;
    }
}
