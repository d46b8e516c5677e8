/*
 * Immutable event that holds a single id, an ids string and a type. Because ids is one String,
 * several choices arrive packed into it in whatever format the sender uses.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * Options chosen in a radio interaction.
 */
public class EventInteractionRadio {
    private String id;
    private String ids;
    private String type;

    public EventInteractionRadio(String id, String ids, String type) {
        this.id = id;
        this.ids = ids;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public String getType() {
        return type;
    }
}
