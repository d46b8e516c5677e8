/*
 * Holds one group of a check interaction: its id, group label, type, whether the user is involved,
 * and its list of InteractionCheckItem targets. Type is the only field that can be changed after
 * the fields are filled.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A group of a check interaction: its targets and whether the user took part.
 */
public class InteractionCheckGroup {
    private String id;
    private String group;
    private String type;
    private boolean involved;
    private List<InteractionCheckItem> target;

    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isInvolved() {
        return involved;
    }

    public List<InteractionCheckItem> getTarget() {
        return target;
    }
}
