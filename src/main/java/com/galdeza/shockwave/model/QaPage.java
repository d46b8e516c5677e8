/*
 * Holds one page question: its id, title, type, image, question text and choices, together with
 * the time remaining, the program id and whether the user has answered. The extra method getSum
 * totals the results of all choices. Every field is null, 0 or false until set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * 页面问答
 */
public class QaPage extends ErrorMessage{

    private int qz_id;
    private String title;
    private String qz_type;
    private String qz_image;
    private String qz_question;
    /**
     * Stays null until set, and getSum reads it without a null check.
     */
    private List<QaPageChoice> qz_choices;
    private int time_remaining;
    private String programId;
    /**
     * By bean convention the accessor isHasAnswer exposes this as the property "hasAnswer".
     */
    private boolean hasAnswer;


    /**
     * Adds up getResult() of each choice in list order. For example, results of 3, 5 and 2 give
     * 10. An empty list gives 0, and a null list throws NullPointerException. The total is an int,
     * so very large results can overflow.
     */
    public int getSum(){
        int sum=0;
        for(QaPageChoice choice:qz_choices){
            sum+=choice.getResult();
        }
        return sum;
    }
    public int getTime_remaining() {
        return time_remaining;
    }

    public void setTime_remaining(int time_remaining) {
        this.time_remaining = time_remaining;
    }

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

    public List<QaPageChoice> getQz_choices() {
        return qz_choices;
    }

    public void setQz_choices(List<QaPageChoice> qz_choices) {
        this.qz_choices = qz_choices;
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
