/*
 * Extends EventItem without adding fields; its type alone tells subscribers what happened.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventUpdateInteraction extends EventItem {
}
