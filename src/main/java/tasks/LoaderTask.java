/*
 * Runs on a QuoteLoader's queue. Mode 2 reads the quotes whose favourite column is 1 and hands
 * them to the callback on that background thread. With no favourites the callback gets an empty
 * list; other modes do nothing.
 */
package tasks;

import common.QuoteLoader;

import handlers.QuotesCallback;

/**
 * Loads quotes on the loader's queue. Case 2: the favourite quotes.
 */
public class LoaderTask implements Runnable {

    public final QuoteLoader loader;
    public final int mode;
    public final QuotesCallback callback;

    public LoaderTask(QuoteLoader loader, int mode, QuotesCallback callback) {
        this.loader = loader;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2:
                callback.onQuotesLoaded(loader.readQuotes("favourite = ?", new String[]{"1"}, null, null));
                break;
        }
    }
}
