/*
 * Lazily created singleton over the default SharedPreferences. The preference screen writes to the
 * same file, so values set in settings are read here by the same keys. refresh does nothing while
 * instance is null, so getInstance must have run first. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * One store for the app's settings: the app's default SharedPreferences, which the settings screen
 * writes too.
 */
public class Preferences {

    public static Preferences instance = null;

    public final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so holding the instance in a
            // static field does not keep an activity alive.
            instance = new Preferences(context.getApplicationContext());
        }
        return instance;
    }

    // Reads the stored ads consent back into AppConfig, so that a change made in the settings
    // screen applies. Nothing is written here.
    public static void refresh() {
        if (instance != null) {
            AppConfig.canRequestAds = instance.getBoolean("KEY_CAN_REQUEST_ADS");
        }
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, so ads stay off until the setting is turned on.
        return sharedPreferences.getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
