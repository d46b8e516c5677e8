/*
 * Extends PageMessage with one list of InterItem programs and a toString that shows only that
 * list.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class InterProgramList extends PageMessage {
    private List<InterItem> programs;

    public List<InterItem> getPrograms() {
        return programs;
    }

    public void setPrograms(List<InterItem> programs) {
        this.programs = programs;
    }

    @Override
    public String toString() {
        // An unset list prints as programs=null, because string concatenation turns a null
        // reference into "null".
        return "InterProgramList{" +
                "programs=" + programs +
                '}';
    }
}
