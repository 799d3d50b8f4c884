/*
 * Decides which database file the app reads and puts it in place. isDatabaseReady tells whether a
 * completed copy exists, and copyDatabase makes one; SplashRunnable runs the copy off the main
 * thread. useLocalDatabase switches the static name to a second copy and limits backgrounds. This
 * state is static, so it must be set before a QuoteLoader opens the database.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The quotes database: a SQLite file packaged in assets (categories, and quotes with a favourite
 * flag), copied into the app's databases folder before it is read.
 */
public class DataHelper {

    // The packaged database, and the name of its completed copy
    public static final String DATABASE_NAME = "quotes.db";

    // Used when no copy completed. It has a name of its own, so the copy is tried again on a later
    // launch.
    public static final String LOCAL_DATABASE_NAME = "quotes_local.db";

    // The database that QuoteLoader opens
    public static String databaseName = DATABASE_NAME;

    // Set with the local database: quotes then get only the first backgrounds
    public static boolean limitedBackgrounds = false;

    public static boolean isDatabaseReady(Context context) {
        // Only the file's existence is checked, not its contents.
        return context.getDatabasePath(DATABASE_NAME).exists();
    }

    // Returns whether the copy completed
    public static boolean copyDatabase(Context context) {
        return copyAsset(context, DATABASE_NAME);
    }

    public static void useLocalDatabase(Context context) {
        limitedBackgrounds = true;
        databaseName = LOCAL_DATABASE_NAME;
        if (!context.getDatabasePath(LOCAL_DATABASE_NAME).exists()) {
            // Both names are filled from the same packaged asset, so the local copy holds the same
            // data as a normal copy.
            copyAsset(context, LOCAL_DATABASE_NAME);
        }
    }

    private static boolean copyAsset(Context context, String name) {
        File target = context.getDatabasePath(name);
        // Written under a temporary name first, so that a broken copy is never taken as ready
        File temp = new File(target.getPath() + ".tmp");
        try {
            // The databases folder may not exist yet on a fresh install; mkdirs returns false when
            // it already exists, which does no harm.
            target.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DATABASE_NAME); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in chunks of 8192 bytes, writing only the bytes read, e.g. a 20,000-byte
                // asset goes as 8192, 8192 and 3616.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            // Both streams are closed before the rename, so the target never appears with data
            // still unflushed. renameTo reports failure as false rather than throwing.
            return temp.renameTo(target);
        } catch (Exception ex) {
            Utils.logException(ex);
            // A partial .tmp file may remain; the next attempt replaces its contents, because
            // FileOutputStream truncates the file it opens.
            return false;
        }
    }
}
