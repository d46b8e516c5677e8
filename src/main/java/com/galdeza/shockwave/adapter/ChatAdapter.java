/*
 * Renders each chat message as one TextView line of nick and text. The line is yellow when the
 * nick matches either nickname field and white otherwise.
 */
package com.galdeza.shockwave.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.shockwave.a.BaseListAdapter;
import com.galdeza.shockwave.openfire.MessageInfo;

/**
 * Chat lines of the old player's room; the viewer's own lines (guest or user nickname) are
 * highlighted.
 */
public class ChatAdapter extends BaseListAdapter {
    public String guestNickname;
    public String userNickname;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only if it is a TextView; otherwise it creates a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        MessageInfo info = (MessageInfo) getItem(position);
        view.setText(info.getNick() + "：" + info.getMsg());
        // A null nick or an unset nickname field never matches, so such lines stay white.
        boolean self = info.getNick() != null && (info.getNick().equals(userNickname) || info.getNick().equals(guestNickname));
        view.setTextColor(self ? Color.YELLOW : Color.WHITE);
        return view;
    }
}
