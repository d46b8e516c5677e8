/*
 * Immutable event. The constructor keeps the caller's List reference without copying it, so later
 * changes by the sender show through to receivers.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.Program;
import java.util.List;

/**
 * Asks the player page to show the related programs.
 */
public class EventOpenRelatedFragment {
    private List<Program> list;

    public EventOpenRelatedFragment(List<Program> list) {
        this.list = list;
    }

    public List<Program> getList() {
        return list;
    }
}
