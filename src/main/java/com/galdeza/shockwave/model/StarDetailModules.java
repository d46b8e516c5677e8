/*
 * One titled module of a star page, with an id and the Program list shown under it.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A module of a star page with its programs.
 */
public class StarDetailModules {
    private String id;
    private String title;
    private List<Program> programs;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Program> getPrograms() {
        return programs;
    }
}
