package com.galdeza.shockwave.model;

/**
 * Payload of an interaction push.
 */
public class PushItemInteract {
}
