/*
 * Immutable event that pairs a MsgType with a show flag. EventSendMessage's first constructor uses
 * the same MsgType enum to type its message.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * Asks for the input box of a kind.
 */
public class EventShowInput {
    private MsgType msgType;
    private boolean show;

    public enum MsgType {
        Comment, Chat, Gift, RedPackage
    }

    public EventShowInput(MsgType msgType, boolean show) {
        this.msgType = msgType;
        this.show = show;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public boolean isShow() {
        return show;
    }
}
