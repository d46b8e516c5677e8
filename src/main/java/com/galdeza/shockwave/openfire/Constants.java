/*
 * Static XMPP settings: server domain, the standard client port 5222, the conference-room suffix
 * and a shared vCard that starts as null.
 */
package com.galdeza.shockwave.openfire;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class Constants {
	public static String SERVERDOMAIN ="chat.example";
	public static int SERVERPORT=5222;
	public static String CHAT_ROOM_SERVER = "@conference.chat.example"; // 多人聊天室
	public static VCard vCard = null;
}
