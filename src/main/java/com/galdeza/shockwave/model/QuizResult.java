/*
 * Holds a retcode string and two int totals, resultCount and resultTrueCount. It does not extend
 * ErrorMessage, so its status comes only through retcode.
 */
package com.galdeza.shockwave.model;

/**
 * The user's quiz totals.
 */
public class QuizResult {
    private String retcode;
    private int resultCount;
    private int resultTrueCount;

    public String getRetcode() {
        return retcode;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getResultTrueCount() {
        return resultTrueCount;
    }
}
