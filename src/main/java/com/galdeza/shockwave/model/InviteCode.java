/*
 * Standalone holder for one invite key string, with a getter and setter.
 */
package com.galdeza.shockwave.model;

public class InviteCode {
    private String invite_key;

    public String getInvite_key() {
        return invite_key;
    }

    public void setInvite_key(String invite_key) {
        this.invite_key = invite_key;
    }
}
