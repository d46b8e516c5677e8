/*
 * Chat line holding a sender name, text and a self flag, plus an optional icon, message icon, type
 * and action. The overloaded constructors chain to fill these fields.
 */
package com.galdeza.shockwave.model;

/**
 * A chat line of a live room.
 */
public class ChatMessage {
    private String icon;
    private String name;
    private String message;
    private String message_icon;
    private boolean self;
    /**
     * type is protected, unlike the other fields, so subclasses can set it directly.
     */
    protected String type;
    private String action;

    /**
     * Leaves every field null and self false.
     */
    public ChatMessage() {
    }

    public ChatMessage(String name, String message, boolean self) {
        this.name = name;
        this.message = message;
        this.self = self;
    }

    public ChatMessage(String icon, String name, String message, boolean self) {
        // Each longer constructor calls a shorter one first, so name, message and self are always
        // set the same way.
        this(name, message, self);
        this.icon = icon;
    }

    public ChatMessage(String icon, String name, String message, String message_icon, boolean self) {
        this(icon, name, message, self);
        this.message_icon = message_icon;
    }

    public ChatMessage(String name, String message, boolean self, String type, String action) {
        this(name, message, self);
        this.type = type;
        this.action = action;
    }

    @Override
    public String toString() {
        // Name a with message hi gives "a:hi", and a null part prints as "null".
        return name + ":" + message;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_icon() {
        return message_icon;
    }

    public boolean isSelf() {
        return self;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
