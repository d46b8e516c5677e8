package com.galdeza.shockwave.model;

/**
 * A choice of a quiz.
 */
public class QuPageChoice {
}
