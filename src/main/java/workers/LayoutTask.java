/*
 * Runs work on a laid-out view chosen by mode. Mode 13 draws the given card into a bitmap, writes
 * it as a PNG, then shows the result in a snackbar on the main thread. The card must already be
 * measured, since its width and height size the bitmap. Errors become the failure message instead
 * of an exception, so the user is always told something.
 */
package workers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.RelativeLayout;

import com.galnonia.captions.R;
import com.galnonia.captions.activities.TextQuotesListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

import utils.Utils;

/**
 * Background work on a layout. Case 13: render a quote card to a PNG file under the app's pictures
 * folder, then tell the user.
 */
public class LayoutTask implements Runnable {

    public final TextQuotesListActivity activity;
    public final int mode;
    public final RelativeLayout layout;

    public LayoutTask(TextQuotesListActivity activity, int mode, RelativeLayout layout) {
        this.activity = activity;
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void run() {
        switch (mode) {
            case 13:
                String message = saveCard();
                // The snackbar must be shown from the main thread, while the save ran on this
                // background thread.
                activity.runOnUiThread(() -> Utils.showSnackbar(activity.rootLayout, activity.recyclerView, message, Snackbar.LENGTH_SHORT));
                break;
        }
    }

    // Returns what the user is told: where the image is, or that it failed
    private String saveCard() {
        try {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1080 card needs about 4.7 MB.
            // createBitmap throws on a zero width or height, which lands in the catch.
            Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            layout.draw(new Canvas(bitmap));
            // The app-specific pictures folder needs no storage permission. The millisecond time
            // in the name keeps successive saves from overwriting each other.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "quote_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality value 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return activity.getString(R.string.image_saved, file.getPath());
        } catch (Exception ex) {
            Utils.logException(ex);
            return activity.getString(R.string.something_went_wrong);
        }
    }
}
