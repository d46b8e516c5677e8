package com.galdeza.shockwave.model;

/**
 * A program of the interactive list.
 */
public class InterProgram {
}
