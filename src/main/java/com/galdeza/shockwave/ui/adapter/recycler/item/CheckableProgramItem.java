/*
 * List row pairing a program list and a title with a checked flag, which starts false and changes
 * only through setChecked.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class CheckableProgramItem extends RecyclerItem {

    private List<Program> programs;
    private String        title;
    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    /**
     * Stores the given list reference, not a copy, and the field stays null until this is called.
     */
    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }
}
