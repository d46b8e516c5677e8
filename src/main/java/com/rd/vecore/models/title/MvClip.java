/*
 * Describes one MV clip for the MVInfo interface: a string id, a name, head and tail durations,
 * extra data, the unpacked directory, the owning project and the play range in seconds. Values are
 * set through setters and read back unchanged, except for getId, which is derived from the string
 * id.
 */
package com.rd.vecore.models.title;

import android.text.TextUtils;

import com.rd.vecore.models.MVInfo;

public class MvClip implements MVInfo {
    private float headDuration = 0f;
    private float lastDuration = 0f;
    private String name;
    private MvExtra extra;
    private String idString;

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    @Override
    public int getId() {
        // Derives the int id from the string's hashCode, e.g. "a" gives 97. A null or empty
        // idString yields -1, and two different strings can map to the same id.
        int id = -1;
        if (!TextUtils.isEmpty(idString)) {
            id = idString.hashCode();
        }
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public float getHeadDuration() {
        return headDuration;
    }

    @Override
    public float getLastDuration() {
        return lastDuration;
    }

    public void setHeadDuration(float slice) {
        headDuration = slice;
    }

    public void setLastDuration(float slice) {
        this.lastDuration = slice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MvExtra getExtra() {
        return extra;
    }

    public void setExtra(MvExtra workSpace) {
        this.extra = workSpace;
    }

    // 解压后的目录、所属工程与播放区间(秒)
    private String path;
    private MvProject project;
    private float startTime, endTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MvProject getProject() {
        return project;
    }

    public void setProject(MvProject project) {
        this.project = project;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }


}
