/*
 * Wraps the guide's list of TVLiveEPGItem. Like its items, it is Serializable, so the list's items
 * are serialized with it.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;
import java.util.List;

/**
 * The program guide of a live channel.
 */
public class TVLiveEPGDetail implements Serializable {
    private List<TVLiveEPGItem> programDetails;

    public List<TVLiveEPGItem> getProgramDetails() {
        return programDetails;
    }
}
