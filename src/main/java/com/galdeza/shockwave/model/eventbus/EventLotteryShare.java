/*
 * Marker event with no fields; posting it is the signal.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventLotteryShare {
}
