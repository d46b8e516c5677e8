/*
 * Titled program list for a list row of type 29, with title and list both fixed by the constructor
 * and returned by reference.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class ProgramListTitleItem extends RecyclerItem {


    private List<Program> programs;
    private String title;

    public ProgramListTitleItem (String title, List<Program> programs) {
        this.programs = programs;
        this.title = title;
        setType(29);
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public String getTitle () {
        return title;
    }
}
