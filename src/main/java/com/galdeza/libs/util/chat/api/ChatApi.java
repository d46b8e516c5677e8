/*
 * Wraps three server calls for the chat module. Each method fills a fresh string map with the app
 * id and the SDK app id, adds its own fields, and posts it asynchronously to a path under the
 * shared base URL, so the result only arrives through the given callback.
 */
package com.galdeza.libs.util.chat.api;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.chat.model.CNUserInfo;
import com.galdeza.libs.util.chat.model.DataCreateGroup;
import com.galdeza.libs.util.chat.model.DataEntity;
import com.galdeza.libs.util.chat.session.ChatConfig;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

public class ChatApi {
    /**
     * Chosen once when the class loads, from Config.debug, and passed through ServerSetting.map.
     * Because it is static final, changing the debug flag later does not move requests to the
     * other host.
     */
    private final static String apiBaseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ?
            "http://test-im.chatvendor.example:8080/chat_room/api" :
            "https://api.chatvendor.example/open/api2/im_chat");

    public static void generateUserSign(CNUserInfo info, GenericsCallback<DataEntity> callback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        // Concatenating with an empty string turns the numeric SDK app id into the string value
        // the map needs.
        params.put("sdkAppId", "" + ChatConfig.sdkAppId);
        // The user id is sent as the identifier, so info must not be null.
        params.put("identifier", info.getUserId());
        HttpUtils.doPostAsyn(apiBaseUrl + "/generateUserSign", params, callback);
    }

    public static void createChatRoom(String groupName, String groupId, String groupOwner, String groupMembers, GenericsCallback<DataCreateGroup> callback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("sdkAppId", "" + ChatConfig.sdkAppId);
        params.put("groupName", groupName);
        params.put("groupId", groupId);
        params.put("groupOwner", groupOwner);
        params.put("groupMembers", groupMembers);
        HttpUtils.doPostAsyn(apiBaseUrl + "/createChatRoom", params, callback);
    }

    public static void removeGroupMember(String groupId, String groupMembers, GenericsCallback<DataCreateGroup> callback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("sdkAppId", "" + ChatConfig.sdkAppId);
        params.put("groupId", groupId);
        params.put("groupMembers", groupMembers);
        HttpUtils.doPostAsyn(apiBaseUrl + "/removeGroupMember", params, callback);
    }
}
