/*
 * List row wrapping one Program, set through setProgram and null before that call.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class ProgramSelectItem extends RecyclerItem {

    private Program program;

    public Program getProgram() {
        return program;
    }

    public void setProgram (Program program) {
        this.program = program;
    }

}
