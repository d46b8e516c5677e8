/*
 * Paged betting record built on PageMessage. It holds the user's win rate, a total amount and a
 * list of individual bet slips.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * 用户投注信息
 */
public class UserQuizRecordPage extends PageMessage{
    /**
     * Both summary values are strings, kept exactly as received, with no computation here.
     */
    private String winRate;//胜率
    private String overcome;//投注金额
    /**
     * Null until set.
     */
    private List<UserQuizRecordQuiz> quizs;

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getOvercome() {
        return overcome;
    }

    public void setOvercome(String overcome) {
        this.overcome = overcome;
    }

    public List<UserQuizRecordQuiz> getQuizs() {
        return quizs;
    }

    public void setQuizs(List<UserQuizRecordQuiz> quizs) {
        this.quizs = quizs;
    }
}
