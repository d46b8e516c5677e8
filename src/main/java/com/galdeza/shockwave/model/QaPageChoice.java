/*
 * One Q&A choice; result holds its vote count as an int.
 */
package com.galdeza.shockwave.model;

/**
 * A choice of a Q&A with its vote count.
 */
public class QaPageChoice {
    private int result;

    public int getResult() {
        return result;
    }
}
