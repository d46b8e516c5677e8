/*
 * Response wrapper whose result carries a single VipDetail next to the inherited error fields.
 */
package com.galdeza.shockwave.model;

public class VipDetailPage extends ErrorMessage {
    private VipDetail result;

    public VipDetail getResult() {
        return result;
    }

    public void setResult(VipDetail result) {
        this.result = result;
    }
}
