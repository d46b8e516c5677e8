package com.galdeza.shockwave.model;

/**
 * A marquee line of a channel page.
 */
public class MarqueeItem extends Program {
}
