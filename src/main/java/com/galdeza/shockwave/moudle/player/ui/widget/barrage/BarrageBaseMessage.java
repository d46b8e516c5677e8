/*
 * Chat message that carries an icon, a sender name and a body for the barrage overlay, and serves
 * them through BarrageMessage's getters. On construction it is tagged with type "message", and it
 * always reports itself as not the user's own.
 */
package com.galdeza.shockwave.moudle.player.ui.widget.barrage;

import com.galdeza.libs.video.barrage.model.BarrageMessage;
import com.galdeza.shockwave.model.ChatMessage;

public class BarrageBaseMessage extends ChatMessage implements BarrageMessage {

    private String icon;
    private String user_name, mbody;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public BarrageBaseMessage() {
        super();
        type = "message";
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return user_name;
    }

    public String getMessage() {
        return mbody;
    }

    @Override
    public boolean isSelf() {
        return false;
    }

    public void setName(String user_name) {
        this.user_name = user_name;
    }

    public void setMessage(String mbody) {
        this.mbody = mbody;
    }

}
