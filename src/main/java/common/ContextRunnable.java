/*
 * Runs context-based work chosen by a mode code; only mode 4 does anything, restoring the
 * saved-image count from preferences into AppConfig. Failures are logged rather than thrown, so a
 * background thread running it is not ended by them.
 */
package common;

import android.content.Context;

import utils.AppConfig;
import utils.Preferences;
import utils.Utils;

/**
 * Background work that needs only a context. Case 4: the app's start-up work.
 */
public class ContextRunnable implements Runnable {

    public final Context context;
    public final int mode;

    public ContextRunnable(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            switch (mode) {
                case 4:
                    // Read the stored download count back
                    AppConfig.downloadCount = Preferences.getInstance(context).getInt("KEY_DOWNLOAD_COUNT", 0);
                    break;
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
