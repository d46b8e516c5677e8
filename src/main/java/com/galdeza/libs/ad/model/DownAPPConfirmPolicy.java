/*
 * Plain enum with two constants, Default and NOConfirm, and no behaviour.
 */
package com.galdeza.libs.ad.model;

/**
 * 应用下载二次确认弹窗策略
 *
 */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
