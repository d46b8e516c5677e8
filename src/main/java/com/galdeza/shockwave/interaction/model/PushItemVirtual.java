/*
 * Holds one pushed interactive item: id and title, action and button lists, rows of choices, ids,
 * gold and odds numbers, and type and state strings. All of these are exposed through plain
 * getters and setters.
 */
package com.galdeza.shockwave.interaction.model;

import java.util.List;

/**
 * 虚拟物品推送
 */
public class PushItemVirtual {
    private int qz_id;
    private String qz_title;
    private List<PushItemAction> action;
    private List<PushItemButton> button;
    /**
     * Each inner list is one row of options; InteractionVoteView builds radio buttons only for
     * rows with more than one entry.
     */
    private List<List<PushItemChoice>> choice;
    private String cid;
    private String program_id;
    private int gold;
    private int odds;
    /**
     * Defaults to empty rather than null, as qz_type does.
     */
    private String type = "";
    /**
     * Starts as "hide". InteractionVoteView calls equals on this value and acts only on "show" and
     * "hide", so a null would throw there.
     */
    private String state = "hide";
    private String qz_type = "";

    public int getQz_id() {
        return qz_id;
    }

    public void setQz_id(int qz_id) {
        this.qz_id = qz_id;
    }

    public String getQz_title() {
        return qz_title;
    }

    public void setQz_title(String qz_title) {
        this.qz_title = qz_title;
    }

    public List<PushItemAction> getAction() {
        return action;
    }

    public void setAction(List<PushItemAction> action) {
        this.action = action;
    }

    public List<PushItemButton> getButton() {
        return button;
    }

    public void setButton(List<PushItemButton> button) {
        this.button = button;
    }

    /**
     * Returns the stored list itself, so changes made by a caller affect this item.
     */
    public List<List<PushItemChoice>> getChoice() {
        return choice;
    }

    public void setChoice(List<List<PushItemChoice>> choice) {
        this.choice = choice;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getOdds() {
        return odds;
    }

    public void setOdds(int odds) {
        this.odds = odds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getQz_type() {
        return qz_type;
    }

    public void setQz_type(String qz_type) {
        this.qz_type = qz_type;
    }
}
