/*
 * List row holding a keyword string and a program list; both start null and are set separately.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class ProgramSearchItem extends RecyclerItem {

    private String keyword;
    private List<Program> programs;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    /**
     * Keeps the caller's list reference.
     */
    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }
}
