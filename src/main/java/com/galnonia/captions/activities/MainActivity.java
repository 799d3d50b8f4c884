/*
 * Builds the app's start screen. On create it sets up the toolbar and list, then reads categories
 * on a QuoteLoader's single background queue and hands them back to the main thread, where two
 * fixed entries are appended and the names shown. A tap passes the chosen entry's id and name to
 * the quotes list screen as extras, and the menu's one item opens settings. This activity owns the
 * loader and closes it in onDestroy, which lets queued work finish before the database closes.
 */
package com.galnonia.captions.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galnonia.captions.R;
import com.galnonia.captions.models.Quote;

import common.QuoteLoader;

import java.util.ArrayList;

import utils.Utils;

/**
 * The main screen lists the categories of the quotes database, then Favourites and Random. A tap
 * opens them in TextQuotesListActivity, and the menu opens SettingsActivity.
 */
public class MainActivity extends AppCompatActivity {

    // Quotes shown by TextQuotesListActivity
    public static ArrayList<Quote> quotesList = null;

    // UI Components
    public ListView categoriesList = null;

    /**
     * Created in onCreate; it stays null if setup failed before that point, hence the check in
     * onDestroy.
     */
    public QuoteLoader quoteLoader = null;

    // Each entry as {id, name}, in list order
    public final ArrayList<String[]> categories = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any failure in setup, such as the database file not opening, is logged and leaves the
        // screen without categories rather than crashing.
        try {
            Toolbar toolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(toolbar);
            categoriesList = findViewById(R.id.main_categories);
            categoriesList.setOnItemClickListener((parent, view, position, id) -> openCategory(position));

            // Categories are read on the loader's queue, then shown on the main thread
            quoteLoader = new QuoteLoader(this);
            quoteLoader.executor.enqueue(() -> {
                ArrayList<String[]> read = quoteLoader.readCategories();
                // The list view may only be touched on the main thread, so the result crosses back
                // through runOnUiThread.
                runOnUiThread(() -> showCategories(read));
            });
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    // TextQuotesListActivity matches these two by name
    public final void showCategories(ArrayList<String[]> read) {
        categories.addAll(read);
        // The two fixed entries have an empty id because they are not rows of the categories
        // table. They always follow the database categories, e.g. with 5 categories they sit at
        // positions 5 and 6.
        categories.add(new String[]{"", "Favourites"});
        categories.add(new String[]{"", "Random"});

        ArrayList<String> names = new ArrayList<>();
        for (String[] category : categories) {
            names.add(category[1]);
        }
        // Names are added in the same order as categories, so one list position indexes both.
        categoriesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public final void openCategory(int position) {
        Intent intent = new Intent(this, TextQuotesListActivity.class);
        // position comes from the adapter built from categories, so it is always in range here.
        intent.putExtra("MAIN_CATEGORY_ID", categories.get(position)[0]);
        intent.putExtra("MAIN_CATEGORY_NAME", categories.get(position)[1]);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens settings, since onCreateOptionsMenu adds only that one.
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (quoteLoader != null) {
            // close queues the database close behind any pending reads, so a category read started
            // in onCreate still completes.
            quoteLoader.close();
        }
    }
}
