/*
 * Preference screen built from the settings XML resource. The preferences library saves each
 * change itself, so no code here writes values, and rootKey lets a nested screen of that XML be
 * shown.
 */
package fragments;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.galnonia.captions.R;

/**
 * The settings: a switch for ads, stored under KEY_CAN_REQUEST_ADS in the app's default
 * preferences, which utils.Preferences reads at the next launch.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
