/*
 * Forwards each incoming XMPP message that has a body to an Android Handler as a RECEIVE message.
 * The sender, type and body travel in a Bundle, and packets without a body are only logged.
 */
package com.galdeza.shockwave.openfire;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class ChatPacketListener implements PacketListener {

	/**
	 * Handlers compare msg.what with this value to recognise forwarded chat messages.
	 */
	public static final int RECEIVE = 0x1001;
	private Handler handler;

	public ChatPacketListener(Handler m) {

		this.handler = m;

	}

	@Override
	public void processPacket(Packet packet) {

		// Assumes every packet delivered is a Message; any other packet type would throw
		// ClassCastException.
		Message message = (Message) packet;
		Message.Type type = message.getType();
		String from = message.getFrom();
		if (message.getBody() != null) {

			System.out.println("message received, type:" + type.toString());
			android.os.Message m = new android.os.Message();
			
			m.what = RECEIVE;
			Bundle data = new Bundle();
			data.putString("from", from);
			data.putString("type", type.toString());
			data.putString("body", message.getBody());
			m.setData(data);
			// Queues the message on the Handler's own thread, so the receiver can update the UI
			// there.
			handler.sendMessage(m);

		} else {

			Log.e("other message", String.valueOf(packet.getXmlns()));

		}
	}

}
