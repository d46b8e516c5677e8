/*
 * List row exposing a program list through getPrograms, which returns the stored field as is.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class ProgramListItem extends RecyclerItem {

    private List<Program> programs;

    public List<Program> getPrograms() {
        return programs;
    }
}
