/*
 * Bridges background loads to the quotes list screen. It is called on the loader's thread and
 * switches to the main thread before publishing the list through MainActivity's static field and
 * asking the activity to redraw.
 */
package handlers;

import com.galnonia.captions.activities.MainActivity;
import com.galnonia.captions.activities.TextQuotesListActivity;
import com.galnonia.captions.models.Quote;

import java.util.ArrayList;

/**
 * Takes loaded quotes to the main thread and shows them. The mode tells who loaded them (0
 * favourites, 1 random, 2 one category); all three are shown the same way.
 */
public class QuotesCallback {

    public final TextQuotesListActivity activity;
    public final int mode;

    public QuotesCallback(TextQuotesListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void onQuotesLoaded(ArrayList<Quote> quotes) {
        activity.runOnUiThread(() -> {
            // The assignment and populateQuotes run in the same main-thread task, so no other
            // main-thread code runs between the two.
            MainActivity.quotesList = quotes;
            activity.populateQuotes();
        });
    }
}
