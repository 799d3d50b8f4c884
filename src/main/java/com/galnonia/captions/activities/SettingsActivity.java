package com.galnonia.captions.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
        setContentView(2131558443);

        // Toolbar failures are only logged, so the settings fragment below is still loaded even
        // when the toolbar cannot be set up.
        try {
            // Initialize variables
            settingsActivity = SettingsActivity.this;
            toolbar = findViewById(2131362626);

            // Set up the Toolbar
            toolbar.setTitle(getResources().getString(2131951664));
            toolbar.setTitleTextColor(getResources().getColor(2131100549));
            setSupportActionBar(toolbar);  // Set up the action bar

            // Set Navigation OnClickListener on Toolbar
            toolbar.setNavigationOnClickListener(new ClickHandler(11, this));

        } catch (Exception ex) {
            Utils.logException(ex);
        }

        // Load SettingsFragment into the activity
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(2131362625, new SettingsFragment(), null);
        transaction.commit();
    }
}
