package com.galdeza.shockwave.model;

/**
 * An answer that is one page of a list.
 */
public class PageMessage extends ErrorMessage {
}
