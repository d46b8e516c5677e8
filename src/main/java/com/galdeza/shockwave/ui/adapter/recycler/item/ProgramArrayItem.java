/*
 * List row holding an array of programs; the setter keeps the array passed in, so writes to it
 * show through getPrograms.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class ProgramArrayItem extends RecyclerItem {

    private Program[] programs;

    public Program[] getPrograms() {
        return programs;
    }

    public void setPrograms(Program[] programs) {
        this.programs = programs;
    }
}
