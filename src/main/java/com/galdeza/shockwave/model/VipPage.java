/*
 * Response wrapper whose result is a list of VipPageItem packages, next to the inherited error
 * fields.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class VipPage extends ErrorMessage {
    private List<VipPageItem> result;

    public List<VipPageItem> getResult() {
        return result;
    }

    public void setResult(List<VipPageItem> result) {
        this.result = result;
    }
}
