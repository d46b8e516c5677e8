/*
 * Mutable record of one MV project, filled by the loader; its play span and media list are the
 * parts other code reads and extends.
 */
package com.rd.vecore.models.title;

import com.rd.xpk.editor.modal.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An MV project: its folder, id, name, play span (ms) and the media objects it adds to a video.
 */
public class MvProject {
    private String dir;
    private int id;
    private String name;
    private int startTime;
    private int endTime;
    private final List<MediaObject> mediaObjects = new ArrayList<>();

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * Package-private, so only title-package code sets the span; both ends change together, and
     * their order is not checked.
     */
    void setTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Returns the live list, not a copy, so callers add media objects to it directly.
     */
    public List<MediaObject> getMediaObjects() {
        return mediaObjects;
    }
}
