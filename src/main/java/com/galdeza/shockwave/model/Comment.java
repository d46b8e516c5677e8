/*
 * Program comment whose content fields are read-only, while its praise count and praised flag can
 * change.
 */
package com.galdeza.shockwave.model;

/**
 * A user comment on a program.
 */
public class Comment {
    private String id;
    private String pid;
    private int uid;
    private String nick;
    private String facepath;
    private String content;
    private int praise;
    private boolean praised;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getFacepath() {
        return facepath;
    }

    public String getContent() {
        return content;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * Setting praise does not touch praised, and the reverse holds too, so a caller updates both,
     * e.g. praised to true and praise from 4 to 5.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }
}
