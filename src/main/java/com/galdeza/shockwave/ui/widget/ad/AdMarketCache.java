/*
 * Keeps the market items from the latest ADMarketData in one static map keyed by cid, and lets
 * callers check for an item or take one. Loading replaces the whole map and posts
 * EventMarketReceive. A successful take empties the map, so each loaded batch yields at most one
 * item.
 */
package com.galdeza.shockwave.ui.widget.ad;

import com.galdeza.shockwave.model.ADMarketData;
import com.galdeza.shockwave.model.ADMarketItem;
import com.galdeza.shockwave.model.eventbus.EventMarketReceive;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AdMarketCache {

    public final static Map<String, ADMarketItem> items = new HashMap<>();

    public static boolean hasMarketItem(String cid) {
        return items.containsKey(cid);
    }

    public static void loadMarketData(ADMarketData data) {
        if (data != null) {
            // Null data leaves the map untouched and posts no event; any other data rebuilds the
            // map from scratch. Vod items are added after live items, so a cid found in both lists
            // keeps the vod item.
            items.clear();
            if (data.getLiveHudong() != null) {
                for (ADMarketItem item : data.getLiveHudong()) {
                    item.setDisplayDurationBySec(data.getDisplayDurationBySec());
                    items.put(item.getCid(), item);
                }
            }
            if (data.getVodHudong() != null) {
                for (ADMarketItem item : data.getVodHudong()) {
                    item.setDisplayDurationBySec(data.getDisplayDurationBySec());
                    items.put(item.getCid(), item);
                }
            }
            EventBus.getDefault().post(new EventMarketReceive());
        }
    }

    public static ADMarketItem takeMarketItem(String cid) {
        ADMarketItem item = items.get(cid);
        if (item != null) {
            // A hit clears every item, not just the one taken; a miss returns null and keeps the
            // map.
            items.clear();
        }
        return item;
    }
}
