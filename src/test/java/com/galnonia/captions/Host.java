/*
 * Robolectric test helper. It drives the paused main looper by hand, so that work the app's
 * background threads post back to the main thread gets run, and it resets static state between
 * tests.
 */
package com.galnonia.captions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galnonia.captions.activities.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import utils.AppConfig;
import utils.DataHelper;
import utils.Preferences;

/**
 * The host's part: runs the main looper, with its clock, while the app's background threads work.
 */
public class Host {

    // Runs until the condition holds, for at most 20 s of the app's time
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 400) {
                throw new AssertionError("the app did not get there");
            }
            // The real sleep gives background threads time to post. idleFor then advances the
            // looper clock by 50 ms and runs what is due, so 400 rounds cover 20 s of app time in
            // roughly 4 s of real time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    // The next activity that the given one starts
    public static Intent nextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent found, because
        // getNextStartedActivity removes each intent from the shadow's record as it returns it.
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    // A new launch: the app's static state as a new process has it
    public static void newProcess() {
        // Static fields outlive an activity within the same test JVM, so each one is put back to
        // its initial value here. A static field added to AppConfig, DataHelper or Preferences
        // needs a line here too.
        Preferences.instance = null;
        AppConfig.canRequestAds = false;
        AppConfig.adsEnabled = false;
        AppConfig.downloadCount = 0;
        AppConfig.backNavigationCount = 0;
        AppConfig.interstitialAd = null;
        DataHelper.databaseName = DataHelper.DATABASE_NAME;
        DataHelper.limitedBackgrounds = false;
        MainActivity.quotesList = null;
    }
}
