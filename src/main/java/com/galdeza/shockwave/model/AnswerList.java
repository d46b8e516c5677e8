/*
 * Extends PageMessage with a list of AnswerItem stored in the quiz field and exposed through
 * getList and setList.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class AnswerList extends PageMessage {
    private List<AnswerItem> quiz;

    public List<AnswerItem> getList() {
        return quiz;
    }

    public void setList(List<AnswerItem> list) {
        this.quiz = list;
    }
}
