package com.galdeza.shockwave.model;

/**
 * Answer of the CMCC phone-bill payment.
 */
public class CMCCMessage extends ErrorMessage {
}
