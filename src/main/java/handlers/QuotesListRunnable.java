/*
 * Runs a quotes list screen step chosen by mode, using the activity's public dialog and ad views.
 * Mode 0 dismisses the loading dialog if it is showing. Mode 1 sets the banner's size and unit,
 * which must be done before loadAd, then adds it to the container and requests an ad. Errors are
 * logged, so a failed ad setup leaves the screen usable.
 */
package handlers;

import com.galnonia.captions.activities.TextQuotesListActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import utils.Utils;

/**
 * Quotes list actions on the main thread. Case 0: dismiss the loading dialog. Case 1: put the
 * banner into the ad container and load it.
 */
public class QuotesListRunnable implements Runnable {

    public final TextQuotesListActivity activity;
    public final int mode;

    public QuotesListRunnable(TextQuotesListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            switch (mode) {
                case 0:
                    Utils.dismissDialog(activity.loadingDialog);
                    break;
                case 1:
                    // A banner view accepts its size and unit only once, so this mode must run at
                    // most once per banner.
                    activity.bannerAd.setAdSize(AdSize.BANNER);
                    // Google's published sample banner unit
                    activity.bannerAd.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                    activity.adContainer.addView(activity.bannerAd);
                    activity.bannerAd.loadAd(new AdRequest.Builder().build());
                    break;
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
