package com.galdeza.libs.util.chat;

/**
 * Description: 聊天模块中字符串资源类
 *
 */
public final class R {
    public static final class string {
        public static final int app_name = 2131361895;
    }
}
