package com.galdeza.shockwave.model;

/**
 * Base of the interaction push messages.
 */
public class InteractPush {
}
