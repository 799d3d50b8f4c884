/*
 * Drives the captions app's screens under Robolectric and checks what users see and what gets
 * stored. Each test starts from Host.newProcess and a copied database. The main helper waits for
 * the category list, and open clicks one entry by name. It then builds the list activity from the
 * intent that click started, and keeps its controller so a test can drive its lifecycle. Card taps
 * go through tap, which scrolls and lays the RecyclerView out first, because a card only has a
 * view holder once it has been laid out. Outcomes are checked through the activities' fields, the
 * clipboard, the pictures folder, AppConfig and the default preferences.
 */
package com.galnonia.captions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.captions.activities.MainActivity;
import com.galnonia.captions.activities.SettingsActivity;
import com.galnonia.captions.activities.SplashScreenActivity;
import com.galnonia.captions.activities.TextQuotesListActivity;
import com.galnonia.captions.models.Quote;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import utils.AppConfig;
import utils.DataHelper;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    /**
     * This is the same default preference store the app writes to, so it survives Host.newProcess,
     * and later launches read it back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set by every open call, so it always refers to the most recently opened list.
     */
    private ActivityController<TextQuotesListActivity> controller;

    @Before
    public void databaseReady() {
        Host.newProcess();
        // Copying before each test means the splash screen never needs to run. Tests that need the
        // local database switch to it themselves.
        DataHelper.copyDatabase(app);
    }

    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The category adapter is set after setup returns, so callers must wait before reading or
        // clicking the list.
        Host.runUntil(() -> main.categoriesList.getAdapter() != null);
        return main;
    }

    // Opens the entry as a tap on the main screen does, and lays its cards out
    private TextQuotesListActivity open(String name) throws Exception {
        MainActivity main = main();
        ListView list = main.categoriesList;
        for (int i = 0; i < list.getCount(); i++) {
            // Every entry whose label equals name is clicked. If no entry matches, nothing is
            // clicked and nextActivity has no intent to hand over.
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        // The intent that the click started carries the category name and id, so the new activity
        // opens exactly as it would after a real tap.
        controller = Robolectric.buildActivity(TextQuotesListActivity.class, Host.nextActivity(main)).setup();
        TextQuotesListActivity quotes = controller.get();
        // An empty category never gets an adapter, so the wait also ends once the empty-state view
        // becomes visible.
        Host.runUntil(() -> quotes.quotesAdapter != null || quotes.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        return quotes;
    }

    // Lays the list out around the card, then taps one of its buttons
    private void tap(TextQuotesListActivity quotes, int position, int button) {
        // Scrolling alone binds nothing. The layout pass creates the holder for this position, and
        // without it the lookup below returns null.
        quotes.recyclerView.scrollToPosition(position);
        layOut(quotes.recyclerView);
        RecyclerView.ViewHolder holder = quotes.recyclerView.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(button).performClick();
    }

    private void layOut(RecyclerView list) {
        // A fixed 480 by 800 frame, measured EXACTLY, gives the list a deterministic size in which
        // to place its cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private ArrayList<Quote> favourites() throws Exception {
        TextQuotesListActivity quotes = open("Favourites");
        // An empty Favourites list leaves the adapter null, and this case becomes an empty list.
        return quotes.quotesAdapter == null ? new ArrayList<>() : quotes.quotesAdapter.quotes;
    }

    @Test
    public void mainListsCategoriesThenFavouritesAndRandomAndOpensThem() throws Exception {
        MainActivity main = main();
        ListView list = main.categoriesList;
        String[] names = new String[list.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) list.getItemAtPosition(i);
        }
        // The order is pinned: the four database categories come first, then the two fixed
        // entries.
        assertArrayEquals(new String[]{"Life", "Success", "Happiness", "Motivation", "Favourites", "Random"}, names);

        list.performItemClick(null, 1, 1);
        Intent intent = Host.nextActivity(main);
        assertEquals("Success", intent.getStringExtra("MAIN_CATEGORY_NAME"));
        // Position 1 is Success, and the id travels as the string "2", not as a number.
        assertEquals("2", intent.getStringExtra("MAIN_CATEGORY_ID"));

        // A blank RoboMenuItem is enough to open settings, so the check does not depend on any
        // menu item id.
        main.onOptionsItemSelected(new RoboMenuItem());
        assertEquals(SettingsActivity.class.getName(), Host.nextActivity(main).getComponent().getClassName());
    }

    @Test
    public void aCategoryIsTitledWithItsNameAndEachQuoteHasABackground() throws Exception {
        TextQuotesListActivity quotes = open("Life");
        assertEquals("Life", quotes.toolbar.getTitle());
        assertEquals(23, quotes.quotesAdapter.getItemCount());
        for (Quote quote : quotes.quotesAdapter.quotes) {
            assertTrue(quote.getBackgroundId() >= 2 && quote.getBackgroundId() <= 51);
        }
        // Finishing the test while the loading dialog is still showing would leave it open, so the
        // test waits for it to close.
        Host.runUntil(() -> !quotes.loadingDialog.isShowing());
    }

    @Test
    public void withTheLocalDatabaseBackgroundsAreLimitedToTheFirstSixteen() throws Exception {
        // This has to happen before open, because the list reads its backgrounds when it is
        // created.
        DataHelper.useLocalDatabase(app);
        for (Quote quote : open("Motivation").quotesAdapter.quotes) {
            assertTrue(quote.getBackgroundId() >= 1 && quote.getBackgroundId() <= 16);
        }
    }

    @Test
    public void randomHoldsAllQuotesUpTo250InRandomOrder() throws Exception {
        TextQuotesListActivity quotes = open("Random");
        assertEquals(app.getString(R.string.random_title), quotes.toolbar.getTitle());
        int[] ids = quotes.quotesAdapter.quotes.stream().mapToInt(Quote::getId).toArray();
        assertEquals(155, ids.length);
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        // If the ids equalled their own ascending sort, the list would not have been shuffled.
        assertFalse(Arrays.equals(sorted, ids));
    }

    @Test
    public void emptyStateShowsItsMessageAndMovesItsImage() throws Exception {
        TextQuotesListActivity quotes = open("Favourites");
        assertEquals("Favourites", quotes.toolbar.getTitle());
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.empty_state).getVisibility());
        assertEquals(app.getString(R.string.no_favourites), ((TextView) quotes.findViewById(R.id.empty_list_text)).getText().toString());
        // The image is animated to a translationY of -50, so the test polls until the animation
        // finishes.
        Host.runUntil(() -> quotes.findViewById(R.id.empty_state_image).getTranslationY() == -50f);

        // An unknown category id such as 99 produces the no_quotes message, whereas an empty
        // Favourites list produces no_favourites.
        TextQuotesListActivity empty = Robolectric.buildActivity(TextQuotesListActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", "None").putExtra("MAIN_CATEGORY_ID", "99")).setup().get();
        Host.runUntil(() -> empty.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_quotes), ((TextView) empty.findViewById(R.id.empty_list_text)).getText().toString());
    }

    @Test
    public void copyPutsThePlainTextOnTheClipboard() throws Exception {
        TextQuotesListActivity quotes = open("Random");
        int position = 0;
        // Finds the first quote with bold markup in the shared list. The Random list must hold at
        // least one such quote.
        while (!MainActivity.quotesList.get(position).getDescription().contains("<b>")) {
            position++;
        }
        tap(quotes, position, R.id.copy_button);
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard holds the text with its tags removed, so "a <b>b</b>" is copied as "a b".
        assertEquals(MainActivity.quotesList.get(position).getDescription().replaceAll("</?b>", ""), copied);
    }

    @Test
    public void saveWritesAPngAndTheCountIsStoredAndReadBack() throws Exception {
        TextQuotesListActivity quotes = open("Success");
        tap(quotes, 0, R.id.save_button);
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Host.runUntil(() -> folder.list().length == 1);
        // The test waits first for one file to appear, then for it to grow beyond the 8-byte PNG
        // signature, before reading it.
        Host.runUntil(() -> folder.listFiles()[0].length() > 8);
        byte[] png = Files.readAllBytes(folder.listFiles()[0].toPath());
        // Bytes 1 to 3 of a PNG signature spell PNG, after the leading non-ASCII byte.
        assertEquals("PNG", new String(png, 1, 3));
        assertEquals(1, AppConfig.downloadCount);

        // Destroying the activity is what writes the count to preferences. A new process then
        // checks that the splash loads it back into AppConfig.
        controller.pause().stop().destroy();
        assertEquals(1, store.getInt("KEY_DOWNLOAD_COUNT", 0));
        Host.newProcess();
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        Host.runUntil(() -> AppConfig.downloadCount == 1);
    }

    @Test
    public void aFavouriteMarkedInAListIsStoredAndShownInFavourites() throws Exception {
        TextQuotesListActivity quotes = open("Happiness");
        // MainActivity.quotesList holds the same objects the list shows, so a tap on the card
        // flips this instance's flag.
        Quote quote = MainActivity.quotesList.get(2);
        tap(quotes, 2, R.id.favourite_button);
        assertTrue(quote.isFavourite());
        ArrayList<Quote> favourites = favourites();
        assertEquals(1, favourites.size());
        assertEquals(quote.getId(), favourites.get(0).getId());

        // Reopening the list and tapping the same card again clears the mark, which leaves
        // Favourites empty.
        quotes = open("Happiness");
        tap(quotes, 2, R.id.favourite_button);
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void backAndTheToolbarArrowLeaveTheListWithAndWithoutAds() throws Exception {
        TextQuotesListActivity quotes = open("Life");
        quotes.onBackPressed();
        assertTrue(quotes.isFinishing());

        quotes = open("Life");
        // The toolbar's first child is clicked as the arrow, and it must finish the activity just
        // as back does.
        quotes.toolbar.getChildAt(0).performClick();
        assertTrue(quotes.isFinishing());

        AppConfig.adsEnabled = true;
        quotes = open("Life");
        // With ads on, one ad view is placed in the container. Two back presses in a row must each
        // still finish their list.
        assertEquals(1, quotes.adContainer.getChildCount());
        quotes.onBackPressed();
        assertTrue(quotes.isFinishing());
        quotes = open("Life");
        quotes.onBackPressed();
        assertTrue(quotes.isFinishing());
    }

    @Test
    public void settingsStoresTheAdsSwitchThatTheNextLaunchReads() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.settings_title), settings.toolbar.getTitle());
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        layOut(list);
        // The first preference row is the ads switch. Clicking it stores the consent, and the next
        // splash launch reads it into AppConfig.adsEnabled.
        list.getChildAt(0).performClick();
        assertTrue(store.getBoolean("KEY_CAN_REQUEST_ADS", false));
        Host.newProcess();
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        assertTrue(AppConfig.adsEnabled);

        settings.toolbar.getChildAt(0).performClick();
        assertTrue(settings.isFinishing());
    }
}
