/*
 * Loads a per-install identifier and the saved email from the private "settings" preferences into
 * Profile at process start. A stored identifier always wins. Otherwise ANDROID_ID is used, or a
 * random UUID if that is null or empty, and it is written back so later launches reuse it.
 */
package com.zenviro.probivauto;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.zenviro.probivauto.model.Profile;

import java.util.UUID;

public class DefaultApplication extends Application {
    private static final String SETTINGS_APP = "settings";
    private static final String SETTINGS_UUID = "uuid";
    private static final String SETTINGS_EMAIL = "email";

    @Override
    public void onCreate() {
        super.onCreate();

        String androidId = getAndroidId();
        if (androidId == null || androidId.equals("")) {
            androidId = UUID.randomUUID().toString();
        }
        String uuid = getSharedPreferences(SETTINGS_APP, Context.MODE_PRIVATE).getString(SETTINGS_UUID, androidId);
        Profile.setUUID(uuid);

        getSharedPreferences(SETTINGS_APP, Context.MODE_PRIVATE).edit().putString(SETTINGS_UUID, uuid).apply();

        Profile.setEmail(getSharedPreferences(SETTINGS_APP, Context.MODE_PRIVATE).getString(SETTINGS_EMAIL, ""));
    }

    /**
     * Returns an empty string on any exception, which onCreate treats the same as a missing ID.
     */
    private String getAndroidId() {
        try {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
