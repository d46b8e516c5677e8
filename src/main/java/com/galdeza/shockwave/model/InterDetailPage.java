/*
 * Extends InterVodDetails with an int status, a rules string and a list of InterDetailPageItem
 * entries, each with a plain getter and setter.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class InterDetailPage extends InterVodDetails {

    /**
     * Reads 0 until setCurrent_status is called.
     */
    private int current_status; /*互动状态*/
    /**
     * This field is separate from the inherited rule field, which starts with its own HTML text.
     * Setting one leaves the other unchanged.
     */
    private String rules;                 //规则
    private List<InterDetailPageItem> inter_item;


    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public List<InterDetailPageItem> getInter_item() {
        return inter_item;
    }

    public void setInter_item(List<InterDetailPageItem> inter_item) {
        this.inter_item = inter_item;
    }

}
