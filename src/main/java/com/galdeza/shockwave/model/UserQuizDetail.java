/*
 * Adds to ErrorMessage one answered quiz: the question, the correct answer, the user's answer, a
 * state code, a gold amount, and the bet and publish times, all kept as strings.
 */
package com.galdeza.shockwave.model;

/**
 * Detail of one quiz the user answered.
 */
public class UserQuizDetail extends ErrorMessage {
    private String qs;
    private String ans;
    private String userAns;
    /**
     * state and gold are text, so a result check or a coin sum must parse them first.
     */
    private String state;
    private String gold;
    private String betTime;
    private String publishTime;

    public String getQs() {
        return qs;
    }

    public String getAns() {
        return ans;
    }

    public String getUserAns() {
        return userAns;
    }

    public String getState() {
        return state;
    }

    public String getGold() {
        return gold;
    }

    public String getBetTime() {
        return betTime;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
