/*
 * Shows a screen that promotes four other apps and opens each one's store listing when its tile is
 * tapped. onCreate first copies saved preferences into static fields of AdFreeActivity and
 * SettingsActivity. It then makes the window fullscreen and immersive, inflates the layout, and
 * colours it from the day-mode flag and the theme colour name. Each tile checks connectivity
 * before launching the store. The immersive flags are applied again by a main-thread Handler
 * whenever the window regains focus and shortly after a volume key press.
 */
package com.teltera.storybook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hu.teltera.szentbiblia.R;

public class AppsActivity extends Activity {

    /**
     * Reassigned on every onCreate, so it points at the preferences opened by the most recently
     * created instance.
     */
    public static SharedPreferences prefs;
    /**
     * Holds the most recently created instance; the click handlers use it to start activities and
     * fetch strings.
     */
    public static Context mContext;
    private RelativeLayout RLMain, mainHeader;
    private RelativeLayout RLCatHun, RLCatEn;
    private ImageView back;
    private LinearLayout bibliakviz, wordsearch, guesstheword, guessthepics;

    private TextView bibliaKvizTitle, bibliaKvizDesc;
    private TextView wordSearchTitle, wordSearchDesc;
    private TextView guessTheWordTitle, guessTheWordDesc;
    private TextView guessThePicsTitle, guessThePicsDesc;


    @Override
    public void onBackPressed() {
        // Back simply closes this screen; there is no extra state to save or restore.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Preference store shared under this fixed name; the keys read below are "visible",
        // "light" and "selectedColor".
        prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;

        // A missing key defaults to true, so ads count as visible until a false value has been
        // stored.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Defaults are day mode on and theme "green", so a fresh install gets the light green
        // look.
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");


        // The layout must be inflated before findViewById, otherwise every lookup below returns
        // null.
        setContentView(R.layout.apps);

        RLMain = (RelativeLayout) findViewById(R.id.RL_main);
        mainHeader = (RelativeLayout) findViewById(R.id.RL_main_header);

        back = (ImageView) findViewById(R.id.btn_back);
        RLCatHun = (RelativeLayout) findViewById(R.id.RL_cat_hun);
        RLCatEn = (RelativeLayout) findViewById(R.id.RL_cat_en);


        bibliakviz = (LinearLayout) findViewById(R.id.LL_bibliakviz);
        wordsearch = (LinearLayout) findViewById(R.id.LL_wordsearch);
        guesstheword = (LinearLayout) findViewById(R.id.LL_guesstheword);
        guessthepics = (LinearLayout) findViewById(R.id.LL_guessthepics);

        bibliaKvizTitle = (TextView) findViewById(R.id.app_bibliakviz_title);
        bibliaKvizDesc = (TextView) findViewById(R.id.apps_bibliakviz_long);
        wordSearchTitle = (TextView) findViewById(R.id.app_wordsearch_title);
        wordSearchDesc = (TextView) findViewById(R.id.apps_wordsearch_long);
        guessTheWordTitle = (TextView) findViewById(R.id.app_guesstheword_title);
        guessTheWordDesc = (TextView) findViewById(R.id.app_guesstheword_long);
        guessThePicsTitle = (TextView) findViewById(R.id.app_guessthepics_title);
        guessThePicsDesc = (TextView) findViewById(R.id.apps_guessthepics_long);

        // Only dark mode changes colours here: dark background, gold titles, white descriptions;
        // light mode keeps the layout's own colours.
        if (!SettingsActivity.dayMode) {
            RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
            bibliaKvizTitle.setTextColor(getResources().getColor(R.color.text_gold));
            wordSearchTitle.setTextColor(getResources().getColor(R.color.text_gold));
            guessTheWordTitle.setTextColor(getResources().getColor(R.color.text_gold));
            guessThePicsTitle.setTextColor(getResources().getColor(R.color.text_gold));

            bibliaKvizDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
            wordSearchDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
            guessTheWordDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
            guessThePicsDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All four tiles follow the same flow: test connectivity, try the market: URI handled by
        // the Play Store app, and fall back to the https web listing when startActivity throws
        // ActivityNotFoundException because nothing handles market:. With no connection, a long
        // toast is shown instead.
        bibliakviz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetOn(AppsActivity.mContext)) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=us.teltera.bibletrivia")));
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=us.teltera.bibletrivia")));
                    }
                } else {
                    Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Same flow as the first tile, for a different store listing.
        wordsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetOn(AppsActivity.mContext)) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=us.teltera.biblewordsearch")));
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=us.teltera.biblewordsearch")));
                    }
                } else {
                    Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow again, with its own package id in both URIs.
        guesstheword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetOn(AppsActivity.mContext)) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.biblequiz.bibletrivia")));
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=com.biblequiz.bibletrivia")));
                    }
                } else {
                    Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow for the fourth tile.
        guessthepics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetOn(AppsActivity.mContext)) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=us.teltera.trueorfalse")));
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=us.teltera.trueorfalse")));
                    }
                } else {
                    Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });


        // Green is the default, so any name not matched below, for example "red", leaves the green
        // pair in place.
        int themeDarkColor = R.color.green_dark;
        int themePrimaryColor = R.color.green;


        if (SettingsActivity.themeColor.equals("green")) {
            themePrimaryColor = R.color.green;
            themeDarkColor = R.color.green_dark;
        } else if (SettingsActivity.themeColor.equals("blue")) {
            themePrimaryColor = R.color.blue;
            themeDarkColor = R.color.blue_dark;
        } else if (SettingsActivity.themeColor.equals("turquoise")) {
            themePrimaryColor = R.color.turquoise;
            themeDarkColor = R.color.turquoise_dark;
        } else if (SettingsActivity.themeColor.equals("purple")) {
            themePrimaryColor = R.color.purple;
            themeDarkColor = R.color.purple_dark;
        } else if (SettingsActivity.themeColor.equals("brown")) {
            themePrimaryColor = R.color.brown;
            themeDarkColor = R.color.brown_dark;
        } else if (SettingsActivity.themeColor.equals("pink")) {
            themePrimaryColor = R.color.pink;
            themeDarkColor = R.color.pink_dark;
        } else if (SettingsActivity.themeColor.equals("orange")) {
            themePrimaryColor = R.color.orange;
            themeDarkColor = R.color.orange_dark;
        }

        // The header takes the darker shade of the pair, and both category bars take the primary
        // shade.
        mainHeader.setBackgroundColor(getResources().getColor(themeDarkColor));

        RLCatHun.setBackgroundColor(getResources().getColor(themePrimaryColor));
        RLCatEn.setBackgroundColor(getResources().getColor(themePrimaryColor));

    }

    /**
     * Returns true when an active network exists and is connected or still connecting. A network
     * that is still connecting therefore counts as online, and having no active network at all,
     * for example in airplane mode, gives false. Actual internet reachability is not tested.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // connected to the internet
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume panel can bring the system bars back. Posting the runnable 10 ms later hides
        // them again, and calling super still lets the volume change.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            // re-hide the system bars shortly after the volume panel appears
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created while the activity is constructed on the main thread, so its runnables run on the UI
     * thread, where view calls must happen.
     */
    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Applies the same system UI flags as onCreate, so bars hidden there stay hidden after they
     * reappear.
     */
    private Runnable decor_view_settings = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus matters, for example after a toast or on return from the store.
        // Posting instead of running directly defers the call until the current focus dispatch has
        // finished.
        if (hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }


}
