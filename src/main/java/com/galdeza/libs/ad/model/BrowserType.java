/*
 * Plain enum of Default, Inner and Sys; no behaviour attached here.
 */
package com.galdeza.libs.ad.model;

/**
 * 浏览器类型
 *
 */
public enum BrowserType {
    Default, Inner, Sys
}
