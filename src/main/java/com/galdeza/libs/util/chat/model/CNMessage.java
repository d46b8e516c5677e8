/*
 * Text chat message: beyond what CNBaseMessage carries, it holds only the text body.
 */
package com.galdeza.libs.util.chat.model;

/**
 * Text message.
 */
public class CNMessage extends CNBaseMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
