/*
 * Runs on a QuoteLoader's queue. Mode 28 reads every quote whose category_id equals the given id
 * and passes the list to the callback on that background thread. The id goes in as a bound
 * parameter rather than being spliced into the SQL, and an unknown id yields an empty list.
 */
package jobs;

import common.QuoteLoader;

import handlers.QuotesCallback;

/**
 * Queries quotes on the loader's queue. Case 28: the quotes of one category.
 */
public class QueryTask implements Runnable {

    public final QuoteLoader loader;
    public final String categoryId;
    public final QuotesCallback callback;
    public final int mode;

    public QueryTask(QuoteLoader loader, String categoryId, QuotesCallback callback, int mode) {
        this.loader = loader;
        this.categoryId = categoryId;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 28:
                callback.onQuotesLoaded(loader.readQuotes("category_id = ?", new String[]{categoryId}, null, null));
                break;
        }
    }
}
