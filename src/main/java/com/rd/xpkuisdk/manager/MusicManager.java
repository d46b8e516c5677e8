/*
 * Records downloaded online tracks in a private SharedPreferences file, one JSON string per track
 * keyed by its id. init must come before saveMusic. After release, or before init, getMusicIds
 * returns an empty string and getMusic returns null.
 */
package com.rd.xpkuisdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rd.xpkuisdk.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The downloaded tracks of the online music library, kept by track id.
 */
public class MusicManager {
    private static final MusicManager instance = new MusicManager();
    private SharedPreferences store;

    public static MusicManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        store = context.getApplicationContext().getSharedPreferences("xpk_web_music", Context.MODE_PRIVATE);
    }

    public void release() {
        store = null;
    }

    public void saveMusic(long id, String url, String localPath, String imageUrl, String name, long duration) {
        try {
            JSONObject json = new JSONObject().put("url", url).put("localPath", localPath)
                    .put("imageUrl", imageUrl).put("name", name).put("duration", duration);
            // apply writes in the background, and saving an id again replaces its entry.
            store.edit().putString(String.valueOf(id), json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The downloaded track ids, comma separated, for the library page. */
    public String getMusicIds() {
        // Every key in the store is a track id, so joining the key set gives the list, such as
        // 12,40; the order follows the map and is not fixed.
        return store == null ? "" : TextUtils.join(",", store.getAll().keySet());
    }

    /** @return the downloaded track, or null */
    public DownloadInfo getMusic(String id) {
        String text = store == null ? null : store.getString(id, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            DownloadInfo info = new DownloadInfo();
            // Keys are written with String.valueOf(long), so the id is parsed back from the key.
            info.setId(Long.parseLong(id));
            // Fields are read with opt methods, so a missing field gets a default instead of
            // failing the whole read.
            info.setUrl(json.optString("url"));
            info.setLocalPath(json.optString("localPath"));
            info.setImageUrl(json.optString("imageUrl"));
            info.setName(json.optString("name"));
            info.setDuration(json.optLong("duration"));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
