/*
 * Shows a launch screen with a random quote, font and colour pair, while start-up work runs on a
 * background thread and ads are set up when the stored flag allows them. It then counts the launch
 * and picks a route. With a ready database it stores the version name and posts a delayed runnable
 * after 4 seconds. When online without one, it shows a loading dialog and passes database setup to
 * a SplashRunnable on its own thread. Offline, or after a failure, it goes straight to
 * goToMainActivity, the shared exit that logs an analytics event, opens MainActivity and finishes.
 * onDestroy cancels the pending delayed runnable.
 */
package com.galnonia.captions.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.captions.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.ContextRunnable;

import concurrency.ActionRunnable;

import androidx.appcompat.app.AppCompatActivity;

import handlers.SplashRunnable;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.AppConfig;
import utils.DataHelper;
import utils.Preferences;
import utils.Utils;

/**
 * The fields are public, so objects that are given this activity, such as the SplashRunnable and
 * ActionRunnable it creates, can reach the dialog, views, preferences and flags.
 */
public class SplashScreenActivity extends AppCompatActivity {

    // Loading Dialog
    public Dialog dialog = null;

    // UI Components
    public TextView quoteText = null;
    /**
     * Takes the background colour of the chosen pair, while quoteText takes the text colour and
     * the font.
     */
    public AppCompatImageView backgroundImage = null;

    /**
     * Taken from the runtime class, so a subclass would report its own name. goToMainActivity
     * passes it as the second argument to Utils.logEvent.
     */
    public final String className = this.getClass().getSimpleName();

    // Firebase Analytics
    public FirebaseAnalytics firebaseAnalytics;

    // Shared Preferences
    public Preferences preferences = null;

    // Network Status Check
    public boolean isOnline;

    // Version Name
    public String versionName;

    // Splash Screen Configuration
    public boolean splashScreenLoaded = true;

    // Activity Reference
    public SplashScreenActivity splashActivity = null;

    // Splash Delay (Milliseconds)
    public final long splashDelayMillis = 4000;

    // Runs the delayed start of the main screen
    public final Handler splashHandler = new Handler(Looper.getMainLooper());

    // Static Initial Mode
    public static final int initialMode = 0;

    /**
     * The content view must be set before the quote and background views are looked up, and
     * preferences must be obtained before the ad flag, the launch count and the version name are
     * read.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lay out the content behind the system bars
        findViewById(android.R.id.content).setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        // The 00 alpha in this ARGB colour makes the status bar fully transparent, so together
        // with the layout flags above the splash content shows through it.
        getWindow().setStatusBarColor(Color.parseColor("#00FFFFFF"));

        // Set the content view layout
        setContentView(R.layout.activity_splash);

        // Initialize Activity Components
        splashActivity = SplashScreenActivity.this;
        // Both views are looked up once here. The quote styling uses them below, and
        // goToMainActivity uses quoteText again when it shows the quote.
        quoteText = findViewById(R.id.splash_quote);
        backgroundImage = findViewById(R.id.splash_background);

        // Check for internet connectivity
        isOnline = Utils.isNetworkAvailable(SplashScreenActivity.this);

        // This has to be set before routing, because the offline and failure branches call
        // goToMainActivity, and its logEvent reads this field, from within this same onCreate.
        firebaseAnalytics = FirebaseAnalytics.getInstance(SplashScreenActivity.this);

        // Every preference read and write below goes through this instance, including those in
        // goToMainActivity and saveVersionName.
        preferences = Preferences.getInstance(getApplicationContext());
        // AppConfig.canRequestAds is a shared static. It is overwritten with the stored value on
        // each launch and then decides just below whether initAds runs.
        AppConfig.canRequestAds = preferences.getBoolean("KEY_CAN_REQUEST_ADS");

        // Failures inside the inner try are caught there. Only an exception from
        // getApplicationContext or initAds reaches the outer catch, and that clears
        // splashScreenLoaded.
        try {
            Context applicationContext = getApplicationContext();
            // Run the start-up work on a background thread
            try {
                // Background start-up work is kept off the main thread. Its own try block ensures
                // that a failure to submit it is only logged and does not skip the ad
                // initialisation below. shutdown lets the thread end once the work is done.
                ExecutorService startupExecutor = Executors.newSingleThreadExecutor();
                // The task is handed the application context and a number, not this activity, so
                // it keeps no reference to the splash if the splash finishes first.
                startupExecutor.execute(new ContextRunnable(applicationContext, 4));
                startupExecutor.shutdown();
            } catch (Exception ex) {
                Utils.logException(ex);
            }

            // Initialize ads if they can be requested
            if(AppConfig.canRequestAds){
                AppConfig.initAds(getApplicationContext());
            }
        }
        catch (Exception ex){
            Utils.logException(ex);
            // This is the only place where the flag becomes false. goToMainActivity passes it on
            // to MainActivity as the KEY_SPLASH_SCREEN_LOADED extra.
            splashScreenLoaded = false;
        }

        // Quotes Data
        String fontList[] = {
                "bebas.otf", "comfortaa.ttf", "dephion.otf", "limerock.ttf"
        };

        // The array is local and rebuilt on every launch. Only the single entry chosen by r1 below
        // is shown.
        String quotesList[] = {
                "Life is short. Stop worrying.",
                "Focus on what you can control",
                "Life is short. Let go of past pain.",
                "Happiness depends upon ourselves.",
                "Life without love is like a tree without blossoms or fruit.",
                "The road to success is always under construction.",
                "Don’t wait. The time will never be just right.",
                "Every moment is a fresh beginning.",
                "Aspire to inspire before we expire.",
                "There is no substitute for hard work",
                "Never regret anything that made you smile.",
                "Everything has beauty, but not everyone sees it.",
                "It always seems impossible until it’s done.",
                "Simplicity is the ultimate sophistication.",
                "Wherever you go, go with all your heart.",
                "Worry less, smile more.",
                "Mistakes are proof that you are trying.",
                "Difficult roads often lead to beautiful destinations.",
                "Great things never came from comfort zones.",
                "Dreams don’t work unless you do.",
                "Be happy for this moment. This moment is your life.",
                "Life is short and you’ve got to get the most out of it.",
                "Life is short, and it is up to you to make it sweet.",
                "Life is full of happiness and tears; be strong and have faith.",
                "The simplest things can bring the most happiness.",
                "Focus on what matters most",
                "You only have this one life.",
                "Life is too short to be anything but happy",
                "Try to be a rainbow in someone’s cloud.",
                "Be the reason someone smiles today.",
                "Do things that make you happy.",
                "Life is short. Have fun.",
                "The purpose of our lives is to be happy.",
                "You only live once, but if you do it right, once is enough.",
                "The unexamined life is not worth living.",
                "Turn your wounds into wisdom.",
                "Live for each second without hesitation.",
                "Live for each second without hesitation.",
                "Keep smiling, because life is a beautiful thing and there’s so much to smile about.",
                "Keep calm and carry on.",
                "Life is a flower of which love is the honey.",
                "Keep smiling, because life is a beautiful thing and there’s so much to smile about.",
                "Life is short, and it is here to be lived.",
                "The best way to predict your future is to create it.",
                "Nothing is more honorable than a grateful heart.",
                "There are no regrets in life, just lessons.",
                "Make each day your masterpiece.",
                "Life becomes more peaceful when you eliminate toxic people and toxic habits.",
                "Discipline is the bridge between goals and accomplishment.",
                "It's not what happens to you, but how you react to it that matters.",
                "If you do your best, you won't have any time to worry about failure.",
                "Life is 10% what happens to you and 90% how you react to it.",
                "When the wrong people leave your life, the right things start happening.",
                "There is no greater wealth in this world than the peace of mind.",
                "The people in your life should be a source of reducing stressm not causing more of it.",
                "A Clear rejection is always better than a fake promise.",
                "The world is beautiful outside when there is stability inside.",
                "Opportunities are like sunrises. If you wait too long, you miss them.",
                "When you feel like stopping, think about why you started.",
                "Stop worrying about what you have to lose and start focusing on what you have to gain.",
                "Some people dream of success, while other people get up every morning and make it happen.",
                "Don't tell people your plans. Show them your results.",
                "Show love to the people who have always been there for you.",
                "Always be a first rate version of yourself and not a second rate version of someone else.",
                "What is not started today is never finished tomorrow.",
                "Build your own dreams, or someone else will hire you to build theirs.",
                "Make it happen now, not tomorrow. Tomorrow is a loser's excuse.",
                "Work hard in silence, let your success be your noise.",
                "Life begins where fear ends.",
                "There is nothing permanent except change.",
                "Jealousy is just love and hate at the same time.",
                "It's pretty scary to know how quickly time flies.",
                "If you do not change direction, you may end up where you are heading. ",
                "Be so busy Improving your self that you have no time to criticize others.",
                "Enjoy the little things, for one day you may look back and realize they were the big things.",
                "If it is important to you, you will find a way. If not, you’ll find an excuse.",
                "Be brave. Take risks. Nothing can substitute experience.",
                "Life’s too short to care about what other people think. Besides, they should accept us for who we are.",
                "Don't trust people whose feelings change with time... Trust people whose feelings remain the same, even when the time changes.",
                "Yesterday is gone. Tomorrow has not yet come. We have only today. Let us begin.",
                "Self-belief and hard work will always earn you success.",
                "Someone’s opinion of you does not have to become your reality.",
                "One small positive thought in the morning can change your whole day.",
                "The art of communication is the language of leadership.",
                "Just keep getting better. Little by little. Day by day.",
                "Success is how high you bounce when you hit bottom.",
                "Lighten up, just enjoy life, smile more, laugh more, and don't get so worked up about things.",
                "A dream becomes a goal when action is taken toward its achievement.",
                "Never regret a day in your life: good days give happiness, bad days give experience, worst days give lesson, and best day give memories.",
                "Believe in yourself. Stay in your own lane. There’s only one you.",
                "Each day comes bearing its gifts. Untie the ribbon.",
                "Kindness is one thing you can’t give away. It always comes back.",
                "Try to be a rainbow in someone else’s cloud.",
                "You can’t turn back the clock. But you can wind it up again.",
                "Time you enjoy wasting was not wasted.",
                "The only place where success comes before work is in the dictionary.",
                "Strive not to be a success, but rather to be of value.",
                "It's hard to beat a person who never gives up.",
                "Start where you are. Use what you have. Do what you can.",
                "The harder the conflict, the more glorious the triumph.",
                "Earn Nicely, spend wisely and you will live happily.",
                "Ever day you spend at work is a foundation for your future.",
                "It does not matter how slowly you go as long as you do not stop.",
                "Opportunities don’t happen, you create them.",
                "You can't build a reputation on what you're going to do.",
                "If opportunity doesn’t knock, build a door.",
                "You are never too small to make a difference.",
                "Change course, but don’t give up.",
                "I have not failed. I've just found 10,000 ways that won't work.",
                "Failure is not the opposite of success, it’s part of success",
                "There is no failure except in no longer trying.",
                "The master has failed more times than the beginner has even tried.",
                "Nothing is impossible, the word itself says, I’m possible!",
                "Impossible is just an opinion.",
                "Every master was once a disaster.",
                "When it comes to your dreams, every risk is worth it.",
                "Only those who dare to fail greatly can ever achieve greatly.",
                "Pain is temporary. Quitting lasts forever.",
                "Be strong. Stay positive. Make them wonder how you're still smiling.",
                "The world is going to judge you, no matter what you do. So live your life the way you want to.",
                "Live every moment laugh every day love beyond words...",
                "Be in love with your life. Enjoy every minute.",
                "Happiness is a choice.",
                "Hard times will always reveal true friends.",
                "Every life is a gift, you better appreciate it.",
                "Life's too short to worry about what other people think.",
                "Making one person smile can change the world. Maybe not the whole world, but their world.",
                "Be strong now. Things will get better.",
                "You'll never live a happy life if you always care about what others think about you.",
                "Actions always speak louder than words.",
                "The little things mean the most.",
                "Don't forget to love yourself!",
                "Stop over thinking, stop worrying, stop complaining. Life is too short for all that.",
                "To live a creative life, we must lose our fear of being wrong.",
                "Believe in yourself. Stay in your own lane. There’s only one you.",
                "Great things happen when you distance yourself from all the negative people.",
                "The most sincere compliment we can pay is attention.",
                "A problem is a chance for you to do your best.",
                "Every exit is an entry somewhere else.",
                "People are naturally more happy when they're kept busy.",
                "The world is extremely interesting to a joyful soul.",
                "No day in which you learn something is a complete loss.",
                "Speak your mind, even if your voice shakes.",
                "Beauty is how you feel inside, and it reflects in your eyes. It is not something physical.",
                "Luck is what happens when preparation meets opportunity.",
                "Be yourself. No one can ever tell you that you’re doing it wrong.",
                "Too many people are trying to find the right person instead of being the right person.",
                "Without darkness, there are no dreams.",
                "A dead end is just a good place to turn around.",
                "Even a small star shines in the darkness.",
                "Anything’s possible if you’ve got enough nerve.",
                "Be thankful for what you have—you’ll end up having more.",
                "Not everyone is meant to be in your future. Some people are just passing through to teach you lessons in life.",
                "Two things define you: Your patience when you have nothing, and your attitude when you have everything.",
                "Be nice to everyone. Be friends with a few. Trust one person: yourself.",
                "Learning from your mistakes is wise, but learning from the mistakes of others is quicker and easier.",
                "After all these years, one thing I've learnt about the universe that it will always hold my hand.",
                "It’s only after you’ve stepped outside your comfort zone that you begin to change, grow, and transform."
        };

        // Randomly select a quote and apply styles
        try {
            // The Random is unseeded, so the quote, colours and font can differ on every launch.
            Random random = new Random();
            // nextInt(n) returns 0 to n-1. That makes r1 a quote index from 0 to 157, r2 a colour
            // pair index from 0 to 12, and r3 an index from 0 to 3 into the four fonts.
            int r1 = random.nextInt(158);
            int r2 = random.nextInt(13);
            int r3 = random.nextInt(4);

            // Each pair is one string with two colours joined by "@". The code below uses parts[0]
            // as the background and parts[1] as the text colour, so "1B1B1B@F5F5F5" gives a
            // #1B1B1B background and #F5F5F5 text.
            String[] parts = AppConfig.colorPairs[r2].split("@");

            // Wraps the quote in curly quotation marks, so Happiness is a choice. is shown as
            // “Happiness is a choice.”
            String finalQuoteText = "“" + quotesList[r1] + "”";
            quoteText.setText(finalQuoteText);

            // Set text and background colors
            if (parts != null && parts.length > 0) {
                String color1 = parts[1];
                // Color.parseColor reads hex colours only in the "#RRGGBB" or "#AARRGGBB" form, so
                // a bare "F5F5F5" becomes "#F5F5F5". A value that already contains "#" is left as
                // it is.
                if (!color1.contains("#")) {
                    color1 = "#" + color1;
                }
                quoteText.setTextColor(Color.parseColor(color1));

                String color2 = parts[0];
                if (!color2.contains("#")) {
                    color2 = "#" + color2;
                }
                backgroundImage.setBackgroundColor(Color.parseColor(color2));
            }

            // Set custom font
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontList[r3]);
            // A font asset that cannot be loaded makes createFromAsset throw. The catch below then
            // logs it, and the text and colours set above stay in place with the default typeface.
            if (typeface != null) {
                quoteText.setTypeface(typeface);
            }

        } catch (Exception ex) {
            // A styling failure is only logged. The launch count and routing below still run.
            Utils.logException(ex);
        }


        // Increment App Launch Count
        int launchCount = preferences.getInt("KEY_APP_LAUNCH_COUNT", 0) + 1;
        // Read, add one, write back: a first launch reads the default 0 and stores 1, and the next
        // launch stores 2.
        preferences.putInt("KEY_APP_LAUNCH_COUNT", launchCount);

        // Get Version Name
        // Defaults to "1.0" when never stored. saveVersionName compares against this value, so it
        // must be read before either branch below runs.
        versionName = preferences.getString("VERSION_NAME", "1.0");

        // Handle App Flow Based on Network Status and DB Availability
        try {
            // The database check picks one of three routes: ready database, no database but
            // online, or no database and offline.
            boolean isDBAvailable = DataHelper.isDatabaseReady(getApplicationContext());

            if (isDBAvailable) {
                // The version name is written before the delay starts, so it is stored even if the
                // splash is left during the delay.
                saveVersionName();
                // The Handler is bound to the main thread's looper. The runnable fires after
                // splashDelayMillis, unless the splash is destroyed first.
                splashHandler.postDelayed(new ActionRunnable(19, this), splashDelayMillis);
            } else if (isOnline) {
                // The dialog returned is kept in the field, so it can be reached through this
                // activity later.
                dialog = Utils.showLoadingDialog(splashActivity, dialog, true, "");

                // Hides the quote while the loading dialog is up. goToMainActivity makes it
                // visible again.
                quoteText.setVisibility(View.GONE);

                Preferences.refresh();

                // Continue the database setup on a background thread, which ends with the copy
                ExecutorService copyExecutor = Executors.newSingleThreadExecutor();
                // Unlike the start-up task, this runnable is given the activity itself, with the
                // number 0.
                copyExecutor.execute(new SplashRunnable(SplashScreenActivity.this, 0));
                copyExecutor.shutdown();
            } else {
                // Offline with no ready database, the screen moves on at once with no delay and is
                // marked as not copied, so the event logged is "NO_NETWORK_FALSE".
                goToMainActivity("NO_NETWORK", false);
            }
        } catch (Exception e) {
            Utils.logException(e);
            // Any failure in the routing above leaves through the same exit, marked as not copied,
            // and logs "DB_LOCAL_COPY_FALSE".
            goToMainActivity("DB_LOCAL_COPY", false);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears everything still pending on splashHandler. In this
     * class that handler is used only for the delayed runnable posted in onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A splash left during its delay, e.g. with Back, does not open the main screen later
        splashHandler.removeCallbacksAndMessages(null);
    }

    // Navigate to MainActivity and Handle Log Events
    public final void goToMainActivity(String source, boolean isDbCopyComplete) {
        // The bookkeeping is inside a try, so a failure here is only logged and the navigation
        // below still happens.
        try {
            String status;
            // When isDbCopyComplete is true, the new version name is stored. When it is false,
            // DataHelper.useLocalDatabase is called and no version name is written.
            if (isDbCopyComplete) {
                saveVersionName();
                status = "TRUE";
            } else {
                DataHelper.useLocalDatabase(SplashScreenActivity.this);
                status = "FALSE";
            }
            // Reverses the hiding done in the online branch.
            quoteText.setVisibility(View.VISIBLE);

            // The event value joins the source and the status with "_". For example, source
            // "NO_NETWORK" with false gives "NO_NETWORK_FALSE", under the category "DB".
            Utils.logEvent(firebaseAnalytics, className, "DB", source+"_"+status);
        } catch (Exception ex) {
            Utils.logException(ex);
        }

        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        // This is true unless the start-up block in onCreate threw.
        intent.putExtra("KEY_SPLASH_SCREEN_LOADED", splashScreenLoaded);
        startActivity(intent);
        // finish is called after startActivity, so the splash leaves the back stack and Back from
        // the main screen does not return to it.
        finish();

        // This uses a new main-thread Handler rather than splashHandler, so the removal in
        // onDestroy does not cancel it. The runnable, given this activity and the number 1, runs
        // once the main thread takes its next message after this method returns.
        new Handler(Looper.getMainLooper()).post(new SplashRunnable(SplashScreenActivity.this, 1));
    }

    // Save Version Name
    public final void saveVersionName() {
        // Writes "2.0" only when the value read in onCreate differs. A first launch reads the
        // default "1.0" and stores "2.0", and later launches read "2.0" and write nothing.
        try {
            String newVersionName = "2.0";
            if (!versionName.equals(newVersionName)) {
                preferences.putString("VERSION_NAME", newVersionName);
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
