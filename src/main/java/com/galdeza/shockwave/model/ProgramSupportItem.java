/*
 * Up and down vote counts as ints, both 0 until they are set.
 */
package com.galdeza.shockwave.model;

/**
 * Up and down votes of a program.
 */
public class ProgramSupportItem {
    private int support;
    private int noSupport;

    public int getSupport() {
        return support;
    }

    public int getNoSupport() {
        return noSupport;
    }
}
