/*
 * Bare data holder for the ad list a request returns.
 */
package com.galdeza.shockwave.client.ad;

import java.util.List;

/**
 * Ad server answer: the ads of one ad slot.
 */
public class AdResponse {
    public List<AdItem> items;
}
