/*
 * Extends ErrorMessage with one list of Program, read and written through getActivity and
 * setActivity.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class ActivePage extends ErrorMessage {
    public List<Program> getActivity() {
        return activity;
    }

    public void setActivity(List<Program> activity) {
        this.activity = activity;
    }

    private List<Program> activity;

}
