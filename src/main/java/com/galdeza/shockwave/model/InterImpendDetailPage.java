/*
 * Program subclass that adds a large image, a description, a rules text and a list of recommended
 * Program entries, each with a getter and setter. Its toString shows these four fields alongside
 * two inherited ones.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class InterImpendDetailPage extends Program {
    private String large_img;
    private String description; // 简要描述
    private String rules; //玩法
    /**
     * Typed as Program, so entries may be any Program subclass.
     */
    private List<Program> recommend;


    @Override
    public String toString() {
        // Prints the four fields of this class plus the inherited cid and cname, and no other
        // Program field. The recommend list prints through the list's own toString, which calls
        // each element's toString, or as null when unset.
        return "InterImpendDetailPage{" +
                "large_img='" + large_img + '\'' +
                ", description='" + description + '\'' +
                ", rules='" + rules + '\'' +
                ", cid='" + cid + '\'' +
                ", cname='" + cname + '\'' +
                ", recommend=" + recommend +
                '}';
    }

    public String getLarge_img() {
        return large_img;
    }

    public void setLarge_img(String large_img) {
        this.large_img = large_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public List<Program> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<Program> recommend) {
        this.recommend = recommend;
    }
}
