/*
 * Shows the quotes for a category chosen by the intent extras, and handles "Favourites" and
 * "Random" separately from normal categories. onCreate resets the static MainActivity.quotesList,
 * sets the title and queues a load on a QuoteLoader, passing a QuotesCallback that is given this
 * activity. populateQuotes reads that shared list: it gives each quote a random background and
 * attaches a QuotesAdapter, or shows an animated empty state. onDestroy closes the loader, sets
 * the shared list to null and saves the download count that saveQuoteImage raises. The banner ad
 * exists only when AppConfig.adsEnabled is set, and in that case Back goes through AppConfig's
 * interstitial handling.
 */
package com.galnonia.captions.activities;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import adapters.QuotesAdapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.captions.R;
import com.galnonia.captions.models.Quote;

import common.ClickHandler;
import common.QuoteLoader;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

import handlers.QuotesCallback;
import handlers.QuotesListRunnable;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jobs.QueryTask;

import listeners.ItemListener;

import tasks.LoaderTask;

import utils.AppConfig;
import utils.DataHelper;
import utils.Preferences;
import utils.Utils;

import workers.LayoutTask;

/**
 * TextQuotesListActivity displays a list of quotes based on the selected category.
 */
public class TextQuotesListActivity extends AppCompatActivity {

    // Constants
    public static final int initialMode = 0;

    // Activity Reference
    public TextQuotesListActivity activity = null;

    // UI Components
    public LinearLayout rootLayout = null;
    public Toolbar toolbar = null;
    public RecyclerView recyclerView = null;
    public QuotesAdapter quotesAdapter = null;

    // Preferences & Data Loading
    public Preferences preferences = null;
    /**
     * Its executor field is the queue for the Favourites and category load tasks. onDestroy closes
     * the loader and clears this field.
     */
    public QuoteLoader quotesLoader = null;
    /**
     * Both values are replaced in onCreate from the intent extras, and getStringExtra returns null
     * when an extra is absent, so these empty defaults do not survive.
     */
    public String categoryName = "";
    public String categoryId = "";
    /**
     * Starts as the category name and is replaced for Favourites and Random before setTitle reads
     * it.
     */
    public String screenTitle = "";

    // UI Elements for Empty List Handling
    public LinearLayout emptyStateLayout = null;

    // Loading Dialog
    public Dialog loadingDialog = null;

    // Toast for Full-Screen Mode
    public boolean showFullScreenToast;

    public final String className = this.getClass().getSimpleName();

    // Firebase Analytics
    public FirebaseAnalytics firebaseAnalytics;

    // AdView and Layout
    public AdView bannerAd;
    /**
     * Looked up even when ads are off. bannerAd stays null in that case, and onResume and
     * onDestroy check for that.
     */
    public FrameLayout adContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_quotes_list);

        try {
            // Initialize activity reference
            activity = TextQuotesListActivity.this;
            rootLayout = findViewById(R.id.quotes_root);
            // Created first, so each catch below can pass it to Utils.dismissDialog.
            loadingDialog = Utils.createLoadingDialog(this);

            // Initialize Firebase Analytics
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Initialize and load ad
            try {
                // Set up the ad container
                adContainer = findViewById(R.id.ad_container);

                // Proceed with loading ad if allowed
                if (AppConfig.adsEnabled) {
                    bannerAd = new AdView(this);

                    // Ensure layout is completely initialized before loading ads
                    adContainer.post(new QuotesListRunnable(this, 1));
                }
            } catch (Exception ex) {
                // An ad failure is caught here, so the category extras and preferences below are
                // still read.
                Utils.logException(ex);
            }

            Intent intent = getIntent();
            // Get passed category name and ID
            categoryName = intent.getStringExtra("MAIN_CATEGORY_NAME");
            categoryId = intent.getStringExtra("MAIN_CATEGORY_ID");

            // Get user preferences
            preferences = Preferences.getInstance(getApplicationContext());
            showFullScreenToast = preferences.getBoolean("KEY_FULL_SCREEN_MODE_TOAST");

            // Initialize quotes loader
            quotesLoader = new QuoteLoader(this);

            // Initialize global quotes list
            MainActivity.quotesList = new ArrayList<>();
        } catch (Exception ex) {
            Utils.logException(ex);
            // Dismisses the dialog and carries on: the second try still builds the toolbar and
            // list, and any field not set before the failure stays at its default.
            Utils.dismissDialog(loadingDialog);
        }

        try {
            // Initialize UI components
            toolbar = findViewById(R.id.quotes_toolbar);
            setSupportActionBar(toolbar);
            // Default title
            screenTitle = categoryName;
            // Initialize empty state
            emptyStateLayout = findViewById(R.id.empty_state_layout);
            recyclerView = findViewById(R.id.quotes_recycler);

            // Set up RecyclerView
            recyclerView.setHasFixedSize(true);
            // setHasFixedSize tells RecyclerView that its own size does not change with adapter
            // contents, so item changes do not force it to measure itself again.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The null checks send a missing category name to the last branch, which loads by
            // categoryId.
            if (categoryName != null && categoryName.equals("Favourites")) {
                // Load favourite quotes
                screenTitle = "Favourites";
                // Each branch gives QuotesCallback this activity and a different number: 0 for
                // Favourites, 1 for Random and 2 for a category. Favourites and categories are
                // queued on the loader's executor, while Random goes through loadRandomQuotes
                // asking for 250.
                quotesLoader.executor.enqueue(new LoaderTask(quotesLoader, 2, new QuotesCallback(this, 0)));
            } else if (categoryName != null && categoryName.equals("Random")) {
                // Load random quotes
                quotesLoader.loadRandomQuotes(250, new QuotesCallback(this, 1));
                screenTitle = getResources().getString(R.string.random_title);
            } else {
                // Load quotes based on category ID
                quotesLoader.executor.enqueue(new QueryTask(quotesLoader, categoryId, new QuotesCallback(this, 2), 28));
            }

            // Set navigation click listener for toolbar
            toolbar.setNavigationOnClickListener(new ClickHandler(12, this));
            // Runs after the branch above, so it uses the title chosen there. For a normal
            // category that is the name taken from the extra.
            setTitle(screenTitle);

            // Called with false here. onBackPressed calls it with true.
            AppConfig.handleInterstitial(this, false);
        } catch (Exception ex) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            Utils.dismissDialog(loadingDialog);
            Utils.logException(ex);
            Utils.showSnackbar(rootLayout, recyclerView, getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT);
        }
    }

    // Counts the download and processes the given quote layout on a background thread
    public static void saveQuoteImage(TextQuotesListActivity activity, RelativeLayout layout) {
        // A null layout does nothing and leaves the count unchanged. The count rises before the
        // save is submitted, so it counts requests, not finished saves.
        if (layout != null) {
            try {
                AppConfig.downloadCount++;
                // shutdown lets the thread end once the image is saved
                ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                saveExecutor.execute(new LayoutTask(activity, 13, layout));
                saveExecutor.shutdown();
            } catch (Exception ex) {
                Utils.showSnackbar(activity.rootLayout, activity.recyclerView, activity.getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT);
                Utils.logException(ex);
            }
        }
    }

    // Method: Copy Quote Text to Clipboard
    public final void copyQuoteToClipboard(int position) {
        try {
            // An index outside the list makes get throw, and the catch below only logs it.
            if (MainActivity.quotesList != null && MainActivity.quotesList.get(position) != null) {
                // Html.fromHtml parses the stored description as HTML and toString drops the
                // styling, so only plain text is copied; for example "&amp;" is copied as "&".
                String quoteText = Html.fromHtml(MainActivity.quotesList.get(position).getDescription()).toString();

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", quoteText);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception ex) {
            Utils.logException(ex);
            Utils.dismissDialog(loadingDialog);
        }
    }

    // Method: Assign Random Background Ids to Quotes
    public final void assignRandomBackgrounds() {
        try {
            // Each call gives every non-null quote a fresh id, so calling it again changes the
            // backgrounds. Null entries are skipped, and a null list shows a snackbar.
            if (MainActivity.quotesList != null) {
                for (int i = 0; i < MainActivity.quotesList.size(); i++) {
                    if (MainActivity.quotesList.get(i) != null) {

                        Quote quote = MainActivity.quotesList.get(i);

                        int bgId = getRandomBackgroundId();
                        quote.setBackgroundId(bgId);
                    }
                }
            } else {
                Utils.showSnackbar(rootLayout, recyclerView, getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            Utils.logException(ex);
            Utils.dismissDialog(loadingDialog);
        }
    }

    /**
     * Returns 1 if Random throws. Otherwise a draw of 49 gives 51 when backgrounds are not
     * limited, and a draw of 15 gives 16 when they are.
     */
    private int getRandomBackgroundId(){
        // Read again on every call, so a change to the shared DataHelper flag applies to the next
        // quote.
        boolean limitedBackgrounds = DataHelper.limitedBackgrounds;
        int backgroundId = 1;

        try {
            Random random = new Random();

            // Pick from the first 16 backgrounds when limited, else from backgrounds 2 to 51
            backgroundId = !limitedBackgrounds ? random.nextInt(50) + 2 : random.nextInt(16) + 1;
        }catch (Exception ex){
            Utils.logException(ex);
        }
        return backgroundId;
    }

    // Method: Populate Quotes List
    public final void populateQuotes() {
        try {
            // Backgrounds are assigned before the adapter is built, so the adapter receives quotes
            // that already have their ids.
            if (MainActivity.quotesList != null && MainActivity.quotesList.size() != 0) {
                // Assign random backgrounds
                assignRandomBackgrounds();
                // Set up RecyclerView adapter
                quotesAdapter = new QuotesAdapter(TextQuotesListActivity.this, MainActivity.quotesList);
                recyclerView.setAdapter(quotesAdapter);
                quotesAdapter.listener = new ItemListener(7, this);
            } else {
                // Handle empty state view visibility
                LinearLayout emptyState = findViewById(R.id.empty_state);
                TextView emptyListTxt = findViewById(R.id.empty_list_text);
                AppCompatImageView emptyStateImg = findViewById(R.id.empty_state_image);

                // Customize empty message based on category
                if (!categoryName.equals("Favourites")) {
                    emptyListTxt.setText(getResources().getString(R.string.no_quotes));
                }

                emptyState.setVisibility(View.VISIBLE);

                // Animate empty state image
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(emptyStateImg);
                // Moves the image 50 pixels up over 750 ms, starting 1 s after the animation
                // starts, and slows it toward the end.
                animator.translationY(-50f);
                animator.setDuration(750L);
                animator.setStartDelay(1000L);
                animator.setInterpolator(new DecelerateInterpolator(1.2f));
                animator.start();
            }

            // Posted in both the filled and the empty case, after Utils.defaultDelay, on a Handler
            // bound to the calling thread's looper.
            new Handler().postDelayed(new QuotesListRunnable(this, 0), Utils.defaultDelay);
        } catch (Exception ex) {
            Utils.showSnackbar(rootLayout, recyclerView, getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT);
            Utils.logException(ex);
            Utils.dismissDialog(loadingDialog);
        }
    }

    /**
     * Without ads the screen finishes here. With ads, AppConfig.onBackNavigation and then
     * handleInterstitial with true are called, and this method does not call finish itself. A
     * failure in either call still finishes the screen.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (!AppConfig.adsEnabled) {
                finish();
            }
            else {
                AppConfig.onBackNavigation();
                AppConfig.handleInterstitial(this, true);
            }
        } catch (Exception ex) {
            finish();
            Utils.logException(ex);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cleanup ads
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        // The field is cleared after close, so the null check stops the loader from being closed
        // twice through this field.
        if (quotesLoader != null) {
            quotesLoader.close();
            quotesLoader = null;
        }

        // Clear quote list if exists
        if (MainActivity.quotesList != null) {
            // MainActivity.quotesList is static, so clearing it here affects every screen that
            // reads it, not only this one.
            MainActivity.quotesList = null;
        }

        if(preferences != null){
            // Saves the in-memory count, which saveQuoteImage raises, under KEY_DOWNLOAD_COUNT.
            preferences.putInt("KEY_DOWNLOAD_COUNT", AppConfig.downloadCount);
        }

        // Cleanup adapter
        if (quotesAdapter != null) {
            quotesAdapter = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Resume ads
        if (bannerAd != null){
            // bannerAd is null when ads are off, so this runs only for a banner created in
            // onCreate.
            bannerAd.resume();
        }

        Preferences.refresh();
    }
}
