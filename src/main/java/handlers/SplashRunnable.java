/*
 * Runs splash work chosen by mode. Mode 0 copies the database file, so it must run off the main
 * thread; it then posts the result to the activity as reason DB_COPY with whether the copy
 * succeeded, and the activity decides what a failure means. Mode 1 dismisses the splash dialog.
 */
package handlers;

import com.galnonia.captions.activities.SplashScreenActivity;

import utils.DataHelper;
import utils.Utils;

/**
 * Splash work. Case 0 (background thread): copy the database in, then open the main screen on the
 * main thread. Case 1: dismiss the loading dialog.
 */
public class SplashRunnable implements Runnable {

    public final SplashScreenActivity activity;
    public final int mode;

    public SplashRunnable(SplashScreenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                boolean isDbCopyComplete = DataHelper.copyDatabase(activity);
                // isDbCopyComplete is effectively final, which lets the lambda capture it.
                activity.runOnUiThread(() -> activity.goToMainActivity("DB_COPY", isDbCopyComplete));
                break;
            case 1:
                Utils.dismissDialog(activity.dialog);
                break;
        }
    }
}
