/*
 * Wraps one read-write connection to the copied quotes database together with a single-thread
 * TaskQueue. Reads turn cursor rows into Quote objects or {id, name} pairs, and loadRandomQuotes
 * queues its read and hands the result to a QuotesCallback on the queue's thread. The database
 * file must already exist, since openDatabase without the create flag does not make it. close
 * queues the database close and then shuts the queue, so tasks queued earlier still run against an
 * open database.
 */
package common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnonia.captions.models.Quote;

import concurrency.TaskQueue;

import handlers.QuotesCallback;

import java.util.ArrayList;

import utils.DataHelper;

/**
 * Opens the app's quotes database. Reads and writes run on its queue, off the main thread.
 */
public class QuoteLoader {

    public TaskQueue executor = new TaskQueue();
    public SQLiteDatabase database;

    public QuoteLoader(Context context) {
        // The file opened depends on DataHelper.databaseName at this moment, so useLocalDatabase
        // must run before a loader is built for it to take effect.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DataHelper.databaseName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    // Quotes matching the selection, whose values are given as parameters
    public ArrayList<Quote> readQuotes(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<Quote> quotes = new ArrayList<>();
        // Columns are read by index in the order listed here, so this projection and the getInt
        // and getString calls must change together. try-with-resources closes the cursor even when
        // a row fails.
        try (Cursor cursor = database.query("quotes", new String[]{"id", "description", "favourite"}, selection, selectionArgs, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                // Any stored value other than 1, including 0, reads as not favourite.
                quotes.add(new Quote(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
            }
        }
        return quotes;
    }

    // Each category as {id, name}
    public ArrayList<String[]> readCategories() {
        ArrayList<String[]> categories = new ArrayList<>();
        // Ordering by id keeps the categories in a stable order across launches.
        try (Cursor cursor = database.query("categories", new String[]{"id", "name"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                categories.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return categories;
    }

    // Up to count quotes in random order
    public void loadRandomQuotes(int count, QuotesCallback callback) {
        // The limit is passed as text, e.g. count 20 gives LIMIT 20. RANDOM() makes SQLite shuffle
        // the rows afresh on each call.
        executor.enqueue(() -> callback.onQuotesLoaded(readQuotes(null, null, "RANDOM()", String.valueOf(count))));
    }

    public void setFavourite(int quoteId, boolean favourite) {
        ContentValues values = new ContentValues();
        values.put("favourite", favourite ? 1 : 0);
        // Callers run this through executor, so the write stays off the main thread and lands
        // after work already queued.
        database.update("quotes", values, "id = ?", new String[]{String.valueOf(quoteId)});
    }

    // The database is closed after the tasks already queued
    public void close() {
        executor.enqueue(database::close);
        executor.shutdown();
    }
}
