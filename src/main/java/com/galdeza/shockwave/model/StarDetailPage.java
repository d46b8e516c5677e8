/*
 * Adds to ErrorMessage a star's page: its docID, title, image, description, star info, support and
 * vote-rule text, and its modules.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A star's page.
 */
public class StarDetailPage extends ErrorMessage {
    private String docID;
    private String title;
    private String img;
    private String des;
    private String starInfo;
    private String support;
    private String voteRule;
    /**
     * The programs sit one level down, under each StarDetailModules entry, not directly on this
     * page.
     */
    private List<StarDetailModules> modules;

    public String getDocID() {
        return docID;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDes() {
        return des;
    }

    public String getStarInfo() {
        return starInfo;
    }

    public String getSupport() {
        return support;
    }

    public String getVoteRule() {
        return voteRule;
    }

    public List<StarDetailModules> getModules() {
        return modules;
    }
}
