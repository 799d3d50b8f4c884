/*
 * Launches the splash screen under different database, network and preference states, and checks
 * what it shows and stores. It also checks which activity it starts and when. Each launch goes
 * through Host.newProcess, but the default preferences carry over between launches, so launch
 * counts and stored flags build up. Main-looper timing is driven by hand, to see what happens
 * before and after the database copy's messages run. It also shows the four-second delay before
 * MainActivity opens.
 */
package com.galnonia.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.galnonia.captions.activities.MainActivity;
import com.galnonia.captions.activities.SplashScreenActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import utils.AppConfig;
import utils.DataHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void newProcess() {
        Host.newProcess();
    }

    private SplashScreenActivity launch() {
        // The @Before hook has already reset once. Resetting again here lets a single test launch
        // twice and count both launches.
        Host.newProcess();
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private void setOffline() {
        // A null active network is how the app sees that it is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void showsAQuoteInAColourPairAndFont() {
        SplashScreenActivity splash = launch();
        String quote = splash.quoteText.getText().toString();
        // The text must be wrapped in curly quotes with something between them, hence length
        // greater than 2.
        assertTrue(quote, quote.length() > 2 && quote.startsWith("“") && quote.endsWith("”"));
        // The masks drop alpha, so a background of 0xFF112233 and a text colour of 0xFFAABBCC
        // become "112233@AABBCC", which must be one of AppConfig.colorPairs.
        String pair = String.format("%06X@%06X", ((ColorDrawable) splash.backgroundImage.getBackground()).getColor() & 0xFFFFFF,
                splash.quoteText.getCurrentTextColor() & 0xFFFFFF);
        assertTrue(pair, Arrays.asList(AppConfig.colorPairs).contains(pair));
        ShadowLegacyTypeface font = Shadow.extract(splash.quoteText.getTypeface());
        // The typeface must come from a file under the fonts/ asset folder.
        assertTrue(font.getFontDescription().getFamilyName().startsWith("fonts/"));
    }

    @Test
    public void onlineFirstLaunchCopiesTheDatabaseThenOpensMain() throws Exception {
        // Messages from the copy's thread run only once the main looper idles, after create
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        assertTrue(splash.dialog.isShowing());
        assertEquals(View.GONE, splash.quoteText.getVisibility());
        // While the copy runs, the dialog is up and the quote is hidden, yet MainActivity has
        // already been started.
        assertEquals(MainActivity.class.getName(), Host.nextActivity(splash).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.dialog.isShowing());
        assertEquals(View.VISIBLE, splash.quoteText.getVisibility());
        assertTrue(DataHelper.isDatabaseReady(app));
        assertFalse(DataHelper.limitedBackgrounds);
        // Only a finished copy stores the version name and counts the launch.
        assertEquals("2.0", store.getString("VERSION_NAME", null));
        assertEquals(1, store.getInt("KEY_APP_LAUNCH_COUNT", 0));
    }

    @Test
    public void withTheDatabaseReadyMainOpensAfterFourSeconds() {
        DataHelper.copyDatabase(app);
        SplashScreenActivity splash = launch();
        // This second launch only raises the launch count to 2. The timing below is measured
        // against the first splash.
        launch();
        assertEquals(2, store.getInt("KEY_APP_LAUNCH_COUNT", 0));
        // Nothing opens at 3900 ms. The next 100 ms reaches 4000 ms, starts MainActivity and
        // finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineWithoutDatabaseOpensMainAtOnceOnTheLocalDatabase() {
        setOffline();
        SplashScreenActivity splash = launch();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(DataHelper.limitedBackgrounds);
        // The local database file exists, but isDatabaseReady stays false and no version is
        // stored, so a later online launch will copy again.
        assertTrue(app.getDatabasePath(DataHelper.databaseName).exists());
        assertFalse(DataHelper.isDatabaseReady(app));
        assertNull(store.getString("VERSION_NAME", null));
    }

    @Test
    public void aFailedCopyFallsBackToTheLocalDatabaseAndIsTriedAgain() throws Exception {
        // A directory at the temporary copy path makes writing there fail, which forces the
        // fallback. mkdirs must succeed for the test to mean anything.
        assertTrue(new File(app.getDatabasePath(DataHelper.DATABASE_NAME).getPath() + ".tmp").mkdirs());
        SplashScreenActivity splash = launch();
        assertNotNull(Host.nextActivity(splash));
        assertEquals(DataHelper.LOCAL_DATABASE_NAME, DataHelper.databaseName);
        assertTrue(DataHelper.limitedBackgrounds);
        assertNull(store.getString("VERSION_NAME", null));
        assertFalse(DataHelper.isDatabaseReady(app));
    }

    @Test
    public void startUpWorkReadsTheDownloadCountAndAdsFollowTheStoredConsent() throws Exception {
        // commit writes synchronously, so the values are in place before the launch reads them.
        store.edit().putInt("KEY_DOWNLOAD_COUNT", 5).putBoolean("KEY_CAN_REQUEST_ADS", false).commit();
        launch();
        // The download count arrives later, so the test polls for it. The ads flag is read in time
        // for the assertions that follow.
        Host.runUntil(() -> AppConfig.downloadCount == 5);
        assertFalse(AppConfig.adsEnabled);

        store.edit().putBoolean("KEY_CAN_REQUEST_ADS", true).commit();
        launch();
        assertTrue(AppConfig.adsEnabled);
    }
}
