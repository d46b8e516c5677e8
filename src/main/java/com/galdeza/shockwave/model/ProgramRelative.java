/*
 * Response wrapper that adds a list of related program details to the ErrorMessage base; the list
 * is null until set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * 相关节目
 */
public class ProgramRelative extends ErrorMessage {

    private List<MVodDetail> programs;

    public List<MVodDetail> getPrograms() {
        return programs;
    }

    public void setPrograms(List<MVodDetail> programs) {
        this.programs = programs;
    }
}
