/*
 * Constant ids for data binding properties.
 */
package com.galdeza.libs.base;

/**
 * Data binding property ids of this module (written by hand: the build runs no annotation
 * processor).
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
}
