package com.galdeza.shockwave.model;

/**
 * WeChat prepay parameters of an order.
 */
public class WXPrepayInfo {
}
