/*
 * Titled group of programs for a list row, with type 24 set at construction.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class ProgramGroupItem extends RecyclerItem {

    private List<Program> programs;
    private String        title;

    public ProgramGroupItem(String title, List<Program> programs) {
        this.programs = programs;
        this.title = title;
        setType(24);
    }

    public List<Program> getPrograms() {
        return programs;
    }

    /**
     * Returns the title given to the constructor, under the name getContext.
     */
    public String getContext() {
        return title;
    }
}
