/*
 * Starts the app the way the launcher does and prints what it shows, as a manual check rather than
 * an assertion. The splash built from the launch intent hands its started intent to MainActivity.
 * The category adapter is then awaited and printed.
 */
package com.galnonia.captions;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;

import com.galnonia.captions.activities.MainActivity;
import com.galnonia.captions.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher intent does and prints what the splash and the main screen show.
 * Not part of the test run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Using the package's launcher intent exercises the activity the manifest declares, not
        // one chosen by hand.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        System.out.println("Splash: " + splash.quoteText.getText());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.nextActivity(splash)).setup().get();
        // The categories are printed only after the adapter is set.
        Host.runUntil(() -> main.categoriesList.getAdapter() != null);
        ListAdapter categories = main.categoriesList.getAdapter();
        System.out.println(main.getTitle() + ":");
        for (int i = 0; i < categories.getCount(); i++) {
            System.out.println("  " + categories.getItem(i));
        }
    }
}
