/*
 * Stateless helpers used across screens. The loading dialog helpers reuse a passed dialog or build
 * a plain one holding a progress spinner. dismissDialog accepts a null or hidden dialog, so
 * callers need not track its state. Snackbar errors are logged rather than thrown, and analytics
 * events always carry the screen name and a value parameter.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Helpers shared by the screens: logging, network state, the loading dialog, snackbars and
 * analytics events.
 */
public class Utils {

    // Delay (Milliseconds) before a list screen dismisses its loading dialog
    public static final long defaultDelay = 1000;

    public static void logException(Exception ex) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.e; the stack trace still goes through the third argument.
        Log.e("Utils", String.valueOf(ex.getMessage()), ex);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which is treated as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Creates the dialog when it is null, then shows it
    public static Dialog showLoadingDialog(Activity activity, Dialog dialog, boolean cancelable, String message) {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setTitle(message);
        }
        // Cancelable is applied on every call, so a reused dialog takes the new setting. The title
        // and content are set only when the dialog is built here.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static Dialog createLoadingDialog(Activity activity) {
        // Not cancelable, so Back cannot close it; it stays up until dismissDialog.
        return showLoadingDialog(activity, null, false, "");
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Shows the text above the anchor view
    public static void showSnackbar(View root, View anchor, String text, int duration) {
        try {
            Snackbar snackbar = Snackbar.make(root, text, duration);
            snackbar.setAnchorView(anchor);
            snackbar.show();
        } catch (Exception ex) {
            logException(ex);
        }
    }

    // Logs an event with the screen it came from and its value
    public static void logEvent(FirebaseAnalytics analytics, String screen, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        analytics.logEvent(name, bundle);
    }
}
