package com.galdeza.libs.util.chat.session;

/**
 * Desc: 聊天配置类
 *
 */

public class ChatConfig {

    /** APP ID */
    public static int sdkAppId = 0;

    /** 聊天室群号 */
    public static String chatRoomId = "19645";





}
