/*
 * Runs a delayed splash step chosen by mode; any mode other than 19 does nothing. Mode 19 gives
 * the splash activity the reason DB_READY with success always true, as opposed to SplashRunnable,
 * which reports DB_COPY with the copy's actual result.
 */
package concurrency;

import com.galnonia.captions.activities.SplashScreenActivity;

/**
 * Delayed splash actions. Case 19: the database is ready, open the main screen.
 */
public class ActionRunnable implements Runnable {

    public final int mode;
    public final SplashScreenActivity activity;

    public ActionRunnable(int mode, SplashScreenActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 19:
                activity.goToMainActivity("DB_READY", true);
                break;
        }
    }
}
