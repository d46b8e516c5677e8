/*
 * Fetches ad place ids in the background and caches them in AdPrefs. An AdController receives the
 * response and hands the parsed object to a callback. On success, categories "1" to "7" store the
 * first string of their array, and video categories "8" to "11" under "video" store their whole
 * array as JSON text. On failure every key is removed. The lookup methods parse a stored video
 * array into AdVideoPlaceIdItem objects and return the placeid whose catid matches.
 */
package com.belvaren.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.galdeza.ads.AdCallback;
import com.belvaren.galdeza.ads.AdPrefs;
import com.belvaren.galdeza.bean.AdVideoPlaceIdItem;

import java.util.List;

public class AdPlaceIdHelper {

    public static void fetchAdPlaceIds(final Context context,
                                       final String appId) {
        // AdController is a Handler built with the implicit default constructor, so it binds to
        // the calling thread's Looper; the callbacks run on that thread, and it must have a
        // Looper.
        PlaceIdRequestThread adRequest = new PlaceIdRequestThread(
                new AdController(new AdCallback() {

                    @Override
                    public void onResult(JSONObject dataObject) {
                        AdPrefs prefs = AdPrefs.getInstance(context);
                        // Example: {"1":["p1","p2"]} stores "p1" under adBannerPlaceId.
                        storePlaceId(prefs, dataObject, "adBannerPlaceId", "1");
                        storePlaceId(prefs, dataObject, "adPopPlaceId", "2");
                        storePlaceId(prefs, dataObject, "adStartPlaceId", "3");
                        storePlaceId(prefs, dataObject, "adWallPlaceId", "5");
                        storePlaceId(prefs, dataObject, "adPushPlaceId", "6");
                        storePlaceId(prefs, dataObject, "adInfoPlaceId", "7");
                        // Video keys read from the nested "video" object rather than the top
                        // level.
                        storeVideoPlaceId(prefs, dataObject,
                                "adPreVideoPlaceId", "8");
                        storeVideoPlaceId(prefs, dataObject,
                                "adPausedPlaceId", "9");
                        storeVideoPlaceId(prefs, dataObject,
                                "adBottomPlaceId", "10");
                        storeVideoPlaceId(prefs, dataObject, "adCutPlaceId",
                                "11");
                    }

                    @Override
                    public void onFailure() {
                        // 无数据时清除已存储的广告位ID
                        AdPrefs prefs = AdPrefs.getInstance(context);
                        // Passing null makes each store method remove its key, so stale ids are
                        // cleared.
                        storePlaceId(prefs, null, "adBannerPlaceId", "1");
                        storePlaceId(prefs, null, "adPopPlaceId", "2");
                        storePlaceId(prefs, null, "adStartPlaceId", "3");
                        storePlaceId(prefs, null, "adWallPlaceId", "5");
                        storePlaceId(prefs, null, "adPushPlaceId", "6");
                        storePlaceId(prefs, null, "adInfoPlaceId", "7");
                        storeVideoPlaceId(prefs, null, "adPreVideoPlaceId",
                                "8");
                        storeVideoPlaceId(prefs, null, "adPausedPlaceId", "9");
                        storeVideoPlaceId(prefs, null, "adBottomPlaceId", "10");
                        storeVideoPlaceId(prefs, null, "adCutPlaceId", "11");
                    }
                }), appId);
        adRequest.start();
    }

    private static void storePlaceId(AdPrefs prefs, JSONObject jsonObject,
                                     String sharedPreferencesKey, String catid) {
        if (jsonObject != null) {
            // fastjson returns null for a missing key, and a missing or empty array removes the
            // stored value.
            JSONArray jsonArray = jsonObject.getJSONArray(catid);
            if (jsonArray != null && jsonArray.size() > 0) {
                // The first element must be a string; otherwise the cast throws, and AdController
                // turns that into onFailure.
                prefs.putString(sharedPreferencesKey,
                        (String) jsonArray.get(0));
            } else {
                prefs.remove(sharedPreferencesKey);
            }
        } else {
            prefs.remove(sharedPreferencesKey);
        }
    }

    private static void storeVideoPlaceId(AdPrefs prefs,
                                          JSONObject jsonObject, String sharedPreferencesKey, String catid) {
        if (jsonObject != null) {
            JSONObject videoPlaceIds = jsonObject.getJSONObject("video");
            // Without a "video" object, every video key is cleared.
            if (videoPlaceIds == null) {
                prefs.remove(sharedPreferencesKey);
                return;
            }
            JSONArray jsonArray = videoPlaceIds.getJSONArray(catid);
            if (jsonArray != null && jsonArray.size() > 0) {
                // Stores the array text, e.g. [{"catid":"c1","placeid":"v1"}], which findPlaceId
                // parses later.
                prefs.putString(sharedPreferencesKey, jsonArray.toJSONString());
            } else {
                prefs.remove(sharedPreferencesKey);
            }
        } else {
            prefs.remove(sharedPreferencesKey);
        }
    }

    public static String getPreVideoPlaceId(Context context, String catid) {
        return findPlaceId(context, "adPreVideoPlaceId", catid);
    }

    public static String getPausedPlaceId(Context context, String catid) {
        return findPlaceId(context, "adPausedPlaceId", catid);
    }

    public static String getCutPlaceId(Context context, String catid) {
        return findPlaceId(context, "adCutPlaceId", catid);
    }

    /**
     * Example: with [{"catid":"c1","placeid":"v1"}] stored, catid "c1" returns "v1", and any other
     * catid returns null. Returns null when the key is absent or holds null.
     */
    private static String findPlaceId(Context context,
                                      String sharedPreferencesKey, String catid) {

        AdPrefs prefs = AdPrefs.getInstance(context);
        if (prefs.contains(sharedPreferencesKey)) {
            String jsonObjectJSONString = prefs.getString(sharedPreferencesKey);
            if (jsonObjectJSONString == null) {
                return null;
            }

            List<AdVideoPlaceIdItem> items = JSON.parseArray(
                    jsonObjectJSONString, AdVideoPlaceIdItem.class);
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    // The first matching item wins, and items are checked in stored order.
                    if (items.get(i).getCatid().equals(catid)) {
                        return items.get(i).getPlaceid();
                    }
                }
            }
        }
        return null;
    }
}
