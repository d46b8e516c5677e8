/*
 * Adds to ErrorMessage the list of ChargeItem recharge offers.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Recharge offers.
 */
public class RechargePage extends ErrorMessage {
    private List<ChargeItem> chargeItems;

    public List<ChargeItem> getChargeItems() {
        return chargeItems;
    }
}
