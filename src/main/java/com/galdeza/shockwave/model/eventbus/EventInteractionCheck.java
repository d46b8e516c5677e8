/*
 * Immutable event. Submit separates a single chosen target (false) from the final submission
 * (true). Type, item and group_id travel along either way. Nothing here checks the arguments, so a
 * null item or group_id reaches receivers unchanged.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.InteractionCheckItem;

/**
 * A target chosen in a check interaction, or its submission.
 */
public class EventInteractionCheck {
    private boolean submit;
    private int type;
    private InteractionCheckItem item;
    private String group_id;

    public EventInteractionCheck(boolean submit, int type, InteractionCheckItem item, String group_id) {
        this.submit = submit;
        this.type = type;
        this.item = item;
        this.group_id = group_id;
    }

    public boolean isSubmit() {
        return submit;
    }

    public int getType() {
        return type;
    }

    public InteractionCheckItem getItem() {
        return item;
    }

    public String getGroup_id() {
        return group_id;
    }
}
