/*
 * Click listener for toolbar navigation whose action depends on a mode fixed at construction. Mode
 * 11 ends the activity directly, while 12 goes through onBackPressed so that the activity's own
 * Back handling runs; any other mode does nothing.
 */
package common;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar arrows. Case 11 closes the settings screen, case 12 goes back from a quotes list.
 */
public class ClickHandler implements View.OnClickListener {

    public final int mode;
    public final Activity activity;

    public ClickHandler(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 11:
                activity.finish();
                break;
            case 12:
                activity.onBackPressed();
                break;
        }
    }
}
