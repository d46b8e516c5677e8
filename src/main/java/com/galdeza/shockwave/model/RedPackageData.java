package com.galdeza.shockwave.model;

/**
 * A red packet sent in a live room.
 */
public class RedPackageData {
}
