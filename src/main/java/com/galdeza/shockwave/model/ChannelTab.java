package com.galdeza.shockwave.model;

/**
 * A channel tab found by a search.
 */
public class ChannelTab {
}
