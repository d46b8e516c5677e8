/*
 * List row holding a single Program, null until setProgram is called, then read back through
 * getProgram.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class ProgramItem extends RecyclerItem {

    private Program program;

    public Program getProgram() {
        return program;
    }

    public void setProgram (Program program) {
        this.program = program;
    }

}
