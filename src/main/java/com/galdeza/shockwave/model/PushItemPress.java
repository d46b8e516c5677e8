package com.galdeza.shockwave.model;

/**
 * Payload of a press push.
 */
public class PushItemPress {
}
