/*
 * Shows the settings screen. onCreate installs the toolbar as the action bar, with its title, its
 * title colour and a navigation click handler that is given this activity, and then places a new
 * SettingsFragment in the settings container.
 */
package com.galnonia.captions.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnonia.captions.R;

import common.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

import fragments.SettingsFragment;

import utils.Utils;

public class SettingsActivity extends AppCompatActivity {

    public Toolbar toolbar = null;
    public SettingsActivity settingsActivity = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        try {
            // Initialize variables
            settingsActivity = SettingsActivity.this;
            toolbar = findViewById(R.id.settings_toolbar);

            // Set up the Toolbar
            toolbar.setTitle(getResources().getString(R.string.settings_title));
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title));
            setSupportActionBar(toolbar);  // Set up the action bar

            // Set Navigation OnClickListener on Toolbar
            toolbar.setNavigationOnClickListener(new ClickHandler(11, this));

        } catch (Exception ex) {
            Utils.logException(ex);
        }

        // Load SettingsFragment into the activity
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This sits outside the try, so a failure while setting up the toolbar is only logged and
        // the settings fragment is still shown.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in settings_container before adding the new
        // one, and the null argument means no tag.
        transaction.replace(R.id.settings_container, new SettingsFragment(), null);
        transaction.commit();
    }
}
