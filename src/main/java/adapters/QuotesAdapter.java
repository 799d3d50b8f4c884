/*
 * Binds the shared quote list to card views in a RecyclerView. Each card shows the quote's
 * HTML-rendered text over a drawable chosen by its background number, and a Favourite button whose
 * label comes from the quote's flag. The holder registers itself for the Copy, Save and Favourite
 * buttons. On a tap it passes the button, the holder's current adapter position and the card
 * layout to the listener, so listener must be assigned before the first tap.
 */
package adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.captions.R;
import com.galnonia.captions.activities.TextQuotesListActivity;
import com.galnonia.captions.models.Quote;

import java.util.ArrayList;

import listeners.ItemListener;

/**
 * Quote cards: the quote on its background image, with Copy, Save and Favourite buttons that go
 * to the listener.
 */
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuoteHolder> {

    public ItemListener listener = null;

    public final TextQuotesListActivity activity;
    public final ArrayList<Quote> quotes;

    public QuotesAdapter(TextQuotesListActivity activity, ArrayList<Quote> quotes) {
        this.activity = activity;
        this.quotes = quotes;
    }

    @Override
    public QuoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent still
        // supplies the layout params.
        return new QuoteHolder(LayoutInflater.from(activity).inflate(R.layout.item_quote, parent, false));
    }

    @Override
    public void onBindViewHolder(QuoteHolder holder, int position) {
        Quote quote = quotes.get(position);
        // Markup is shown as formatting
        holder.quoteText.setText(Html.fromHtml(quote.getDescription()));
        // The drawable is looked up by name at run time, e.g. backgroundId 3 gives bg_3;
        // getIdentifier returns 0 when no such drawable exists.
        holder.card.setBackgroundResource(activity.getResources().getIdentifier("bg_" + quote.getBackgroundId(), "drawable", activity.getPackageName()));
        // Rebinding after notifyItemChanged is what flips this label once the flag changes.
        holder.favouriteButton.setText(quote.isFavourite() ? R.string.unfavourite : R.string.favourite);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    public class QuoteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final RelativeLayout card;
        public final TextView quoteText;
        public final Button favouriteButton;

        public QuoteHolder(View view) {
            super(view);
            card = view.findViewById(R.id.quote_card);
            quoteText = view.findViewById(R.id.quote_text);
            favouriteButton = view.findViewById(R.id.favourite_button);
            view.findViewById(R.id.copy_button).setOnClickListener(this);
            view.findViewById(R.id.save_button).setOnClickListener(this);
            favouriteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View button) {
            // The position is read at click time rather than stored at bind time, so it follows
            // the item if it moves. The card is passed so that a saved image can be drawn from it.
            listener.onItemClick(button, getBindingAdapterPosition(), card);
        }
    }
}
