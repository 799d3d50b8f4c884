/*
 * Holds static settings and ad state shared by every screen for the life of the process. Loading
 * an interstitial checks adsEnabled, so initAds must run first. On Back, backNavigationCount is
 * raised through onBackNavigation and handleInterstitial is called with true. The ad then shows
 * only on odd counts, and the screen always closes, either at once or when the ad is dismissed.
 */
package utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * App-wide state: the ads consent and whether ads are initialised, the splash colour pairs, the
 * count of saved quote images, and the interstitial shown on Back from a quotes list.
 */
public class AppConfig {

    // Read from KEY_CAN_REQUEST_ADS at launch
    public static boolean canRequestAds = false;

    // True once ads are initialised
    public static boolean adsEnabled = false;

    // Saved quote images, stored as KEY_DOWNLOAD_COUNT
    public static int downloadCount = 0;

    // Back presses from quotes lists with ads enabled; the interstitial shows on every second one
    public static int backNavigationCount = 0;

    /**
     * Holds the most recently loaded ad; each entry to a quotes list replaces it.
     */
    public static InterstitialAd interstitialAd = null;

    // Splash colours as "background@text"; each text colour is readable on its background
    public static String[] colorPairs = {
            "FFFFFF@000000", "000000@FFFFFF", "1A237E@FFFFFF", "FFF8E1@3E2723", "004D40@E0F2F1",
            "B71C1C@FFFFFF", "F3E5F5@4A148C", "263238@FFD54F", "E8F5E9@1B5E20", "3E2723@FFE0B2",
            "0D47A1@E3F2FD", "FFEB3B@212121", "880E4F@FCE4EC"
    };

    public static void initAds(Context context) {
        MobileAds.initialize(context);
        adsEnabled = true;
    }

    public static void onBackNavigation() {
        // Never reset during a launch, so the odd and even pattern carries across all quotes
        // lists: the first, third and fifth presses can show the ad, the second and fourth cannot.
        backNavigationCount++;
    }

    // On entry (onBack false) the interstitial is loaded. On Back the screen is closed, after the
    // interstitial when it is loaded and due, else at once.
    public static void handleInterstitial(Activity activity, boolean onBack) {
        try {
            if (!onBack) {
                if (adsEnabled) {
                    interstitialAd = new InterstitialAd(activity);
                    // Google's published sample interstitial unit
                    interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            } else if (interstitialAd != null && interstitialAd.isLoaded() && backNavigationCount % 2 == 1) {
                // The listener is set only now, so the activity closes after the user dismisses
                // the ad rather than underneath it.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        activity.finish();
                    }
                });
                interstitialAd.show();
            } else {
                activity.finish();
            }
        } catch (Exception ex) {
            Utils.logException(ex);
            // On Back the screen still closes when the ad code throws, so Back never gets stuck.
            if (onBack) {
                activity.finish();
            }
        }
    }
}
