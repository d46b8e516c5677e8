package com.galdeza.shockwave.interaction.model;

/**
 * One entry of a pushed item's "action" list; the old player reads none of its fields.
 */
public class PushItemAction {
}
