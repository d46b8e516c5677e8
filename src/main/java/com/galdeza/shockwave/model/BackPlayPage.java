/*
 * Error fields plus the replay program list, which is null if never set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Replays of a live channel.
 */
public class BackPlayPage extends ErrorMessage {
    private List<Program> programs;

    public List<Program> getPrograms() {
        return programs;
    }
}
