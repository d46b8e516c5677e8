/*
 * Single callback that names the ad kind that finished by its type string.
 */
package com.galdeza.shockwave.client.ad;

/**
 * Told when a pre-roll ("pre") or closing ("last") ad has finished.
 */
public interface AdPlaybackListener {
    void onAdComplete(String adType);
}
