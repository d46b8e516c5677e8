package com.galdeza.shockwave.model;

/**
 * Answer to registering the Getui push id.
 */
public class GeXin extends ErrorMessage {
}
