package com.galdeza.shockwave.model;

/**
 * An item of an interactive program page.
 */
public class InterDetailPageItem {
}
