/*
 * Holds one guessing question with the same shape as QaPage, but its choices are QuPageChoice
 * items and it keeps an extra answer string. It has no summing method. Every field is null, 0 or
 * false until set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * 页面趣猜
 */
public class QuPage extends ErrorMessage{

    private int qz_id;
    private String title;
    private String qz_type;
    private String qz_image;
    private String qz_question;
    /**
     * Null until set; nothing in this class walks the list.
     */
    private List<QuPageChoice> qz_choices;
    private int time_remaining;
    /**
     * Stored as given and never compared with the choices or with hasAnswer here.
     */
    private String answer;
    private String programId;
    /**
     * Set on its own; nothing in this class ties it to whether answer is filled.
     */
    private boolean hasAnswer;

    public int getQz_id() {
        return qz_id;
    }

    public void setQz_id(int qz_id) {
        this.qz_id = qz_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQz_type() {
        return qz_type;
    }

    public void setQz_type(String qz_type) {
        this.qz_type = qz_type;
    }

    public String getQz_image() {
        return qz_image;
    }

    public void setQz_image(String qz_image) {
        this.qz_image = qz_image;
    }

    public String getQz_question() {
        return qz_question;
    }

    public void setQz_question(String qz_question) {
        this.qz_question = qz_question;
    }

    public List<QuPageChoice> getQz_choices() {
        return qz_choices;
    }

    public void setQz_choices(List<QuPageChoice> qz_choices) {
        this.qz_choices = qz_choices;
    }

    public int getTime_remaining() {
        return time_remaining;
    }

    public void setTime_remaining(int time_remaining) {
        this.time_remaining = time_remaining;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }
}
