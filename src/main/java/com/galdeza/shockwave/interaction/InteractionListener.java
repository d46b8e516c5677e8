package com.galdeza.shockwave.interaction;

/**
 * Listener slot of the old controller for interaction events; it declares no callbacks.
 */
public interface InteractionListener {
}
