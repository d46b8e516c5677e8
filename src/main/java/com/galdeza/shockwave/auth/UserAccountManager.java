/*
 * Singleton that caches the current UserProfile in memory and mirrors every change to
 * AppPreferences as Gson JSON. The profile is read lazily on first use, and login, saveProfile,
 * updateUserField and logout all go through that cache, so readers see changes at once.
 */
package com.galdeza.shockwave.auth;

import android.content.Context;
import android.text.TextUtils;

import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The logged-in user: the profile is kept as JSON in the app preferences; uid 0 means nobody is
 * logged in.
 */
public class UserAccountManager {
    private static final String KEY_PROFILE = "user_profile";
    private static final String KEY_NAME = "user_name";
    private static final String KEY_PASSWORD = "user_password";
    private static UserAccountManager instance;
    private final AppPreferences preferences;
    private final Gson gson = new Gson();
    private UserProfile profile;

    private UserAccountManager(Context context) {
        preferences = AppPreferences.getInstance(context);
    }

    public static synchronized UserAccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserAccountManager(context);
        }
        return instance;
    }

    public synchronized UserProfile getProfile() {
        if (profile == null) {
            String json = preferences.getString(KEY_PROFILE);
            // When nothing is stored, or the stored value is an empty string, a fresh UserProfile
            // is returned instead of null.
            profile = TextUtils.isEmpty(json) ? new UserProfile() : gson.fromJson(json, UserProfile.class);
        }
        return profile;
    }

    public boolean isLogin() {
        return getProfile().getUid() != 0;
    }

    public synchronized boolean login(String username, String password, UserProfile userProfile) {
        // A missing profile, or one with uid 0, is refused and nothing is stored.
        if (userProfile == null || userProfile.getUid() == 0) {
            return false;
        }
        // Only the user name is stored, and any password left in the preferences is removed.
        preferences.putString(KEY_NAME, username);
        preferences.remove(KEY_PASSWORD);
        saveProfile(userProfile);
        return true;
    }

    public synchronized void saveProfile(UserProfile userProfile) {
        profile = userProfile;
        preferences.putString(KEY_PROFILE, gson.toJson(userProfile));
    }

    public synchronized void logout() {
        // Dropping the cache makes the next getProfile reload from the preferences, which now
        // yields a fresh profile.
        profile = null;
        preferences.remove(KEY_PROFILE);
        preferences.remove(KEY_NAME);
        preferences.remove(KEY_PASSWORD);
    }

    public void setGender(String gender) {
        updateUserField("gender", gender);
    }

    /** Sets one field of the stored profile, by its JSON name. */
    public synchronized void updateUserField(String key, String value) {
        // Round-trips the profile through a Gson tree, so key must match the JSON field name; for
        // example, setGender("f") sets "gender" and saves. Keys Gson cannot map to a field are
        // dropped when the tree is read back.
        JsonObject json = gson.toJsonTree(getProfile()).getAsJsonObject();
        json.addProperty(key, value);
        saveProfile(gson.fromJson(json, UserProfile.class));
    }
}
