/*
 * Single callback run once an interaction send has completed.
 */
package com.galdeza.shockwave.interaction;

/**
 * Told when an interaction (vote, answer, barrage) has been sent; manual is the send result.
 */
public interface InteractionListener2 {
    void onSendFinished(boolean manual);
}
