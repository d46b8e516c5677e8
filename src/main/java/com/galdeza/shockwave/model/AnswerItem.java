package com.galdeza.shockwave.model;

/**
 * A quiz answer.
 */
public class AnswerItem {
}
