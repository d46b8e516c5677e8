/*
 * List row exposing one Program through getProgram; the no-argument constructor leaves it null.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class SingleProgramItem extends RecyclerItem {

    private Program program;

    public SingleProgramItem () {
    }

    public Program getProgram () {
        return program;
    }

}
