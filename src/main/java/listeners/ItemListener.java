/*
 * Receives button taps from QuotesAdapter cards and acts on the shown list; only mode 7 does
 * anything. The tapped button's id selects copy, save or favourite. The position indexes
 * MainActivity.quotesList, so that list must match the adapter's. Any failing action is logged
 * instead of crashing the screen.
 */
package listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.galnonia.captions.R;
import com.galnonia.captions.activities.MainActivity;
import com.galnonia.captions.activities.TextQuotesListActivity;
import com.galnonia.captions.models.Quote;

import common.QuoteLoader;

import utils.Utils;

/**
 * Button taps on a card. Case 7: the quotes list's Copy, Save and Favourite.
 */
public class ItemListener {

    public final int mode;
    public final TextQuotesListActivity activity;

    public ItemListener(int mode, TextQuotesListActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    public void onItemClick(View button, int position, RelativeLayout card) {
        try {
            switch (mode) {
                case 7:
                    int id = button.getId();
                    if (id == R.id.copy_button) {
                        activity.copyQuoteToClipboard(position);
                    } else if (id == R.id.save_button) {
                        TextQuotesListActivity.saveQuoteImage(activity, card);
                    } else if (id == R.id.favourite_button) {
                        // The flag is stored through the loader's queue, and the card shows it
                        Quote quote = MainActivity.quotesList.get(position);
                        // Each tap captures its own new value, and the writes run in tap order on
                        // the single queue, so after taps that set true then false the database
                        // ends at false, matching the card.
                        boolean favourite = !quote.isFavourite();
                        quote.setFavourite(favourite);
                        QuoteLoader loader = activity.quotesLoader;
                        loader.executor.enqueue(() -> loader.setFavourite(quote.getId(), favourite));
                        // Rebinding the item re-reads isFavourite, which flips the button label at
                        // once without waiting for the write.
                        activity.quotesAdapter.notifyItemChanged(position);
                    }
                    break;
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
