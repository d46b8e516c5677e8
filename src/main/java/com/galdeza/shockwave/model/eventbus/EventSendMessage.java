/*
 * Immutable event with two construction forms that fill different fields. A receiver can tell
 * which form it got by checking whether messageType is null.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * A message to send: typed by input kind or by chat message code.
 */
public class EventSendMessage {
    private EventShowInput.MsgType messageType;
    private int chat_msg_type;
    private String message;

    /**
     * The typed form leaves chat_msg_type at its default of 0.
     */
    public EventSendMessage(EventShowInput.MsgType messageType, String message) {
        this.messageType = messageType;
        this.message = message;
    }

    /**
     * The coded form leaves messageType null.
     */
    public EventSendMessage(int chat_msg_type, String message) {
        this.chat_msg_type = chat_msg_type;
        this.message = message;
    }

    public EventShowInput.MsgType getMessageType() {
        return messageType;
    }

    public int getChat_msg_type() {
        return chat_msg_type;
    }

    public String getMessage() {
        return message;
    }
}
