package com.galdeza.shockwave.model.eventbus;

/**
 * Base of the bus events.
 */
public class EventItem {
}
