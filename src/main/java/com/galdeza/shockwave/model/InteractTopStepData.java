package com.galdeza.shockwave.model;

/**
 * Payload of a top-step push.
 */
public class InteractTopStepData {
}
