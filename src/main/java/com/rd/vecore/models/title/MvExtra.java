/*
 * Plain holder for one folder path; it stays null until set, and nothing here checks it.
 */
package com.rd.vecore.models.title;

/**
 * Extra data an MV package carries beside its clips (its working folder).
 */
public class MvExtra {
    private String workDir;

    public String getWorkDir() {
        return workDir;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }
}
