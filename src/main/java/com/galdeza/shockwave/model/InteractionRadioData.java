/*
 * Holds a radio interaction: its tip, an int mode, state codes, whether the user took part, the
 * coin award as text and its list of options.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Data of a radio interaction; type 1 allows several options.
 */
public class InteractionRadioData {
    private String tip;
    /**
     * type is an int code; the class comment names 1 as the value that allows several options, and
     * nothing here checks the range.
     */
    private int type;
    private int active;
    private int correctState;
    private boolean involved;
    private String awardCnCoin;
    private List<InteractionRadioOption> options;

    public String getTip() {
        return tip;
    }

    public int getType() {
        return type;
    }

    public int getActive() {
        return active;
    }

    public int getCorrectState() {
        return correctState;
    }

    public boolean isInvolved() {
        return involved;
    }

    public String getAwardCnCoin() {
        return awardCnCoin;
    }

    public List<InteractionRadioOption> getOptions() {
        return options;
    }
}
