package com.rd.vecore.models;

/**
 * 转场
 *
 *
 */
public enum TransitionType {

    /**
     * 无转场
     */
    TRANSITION_NULL,

    /**
     * 叠化（交叉）
     */
    TRANSITION_OVERLAP,

    /**
     * 向上移动
     */
    TRANSITION_TO_UP,
    /**
     * 向下移动
     */
    TRANSITION_TO_DOWN,

    /**
     * 向左移动
     */
    TRANSITION_TO_LEFT,

    /**
     * 向右移动
     */
    TRANSITION_TO_RIGHT,
    /**
     * 闪白
     */
    TRANSITION_BLINK_WHITE,
    /**
     * 闪黑
     */
    TRANSITION_BLINK_BLACK,
    /**
     * 灰度闪动
     */
    TRANSITION_GRAY

}
