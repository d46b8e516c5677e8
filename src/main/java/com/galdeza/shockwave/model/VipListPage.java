/*
 * Response wrapper whose result is a list of VipListItem entries, next to the inherited error
 * fields.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class VipListPage extends ErrorMessage {
    private List<VipListItem> result;

    public List<VipListItem> getResult() {
        return result;
    }

    public void setResult(List<VipListItem> result) {
        this.result = result;
    }
}
