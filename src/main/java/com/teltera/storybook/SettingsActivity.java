/*
 * Shows the app's settings screen, loads stored preferences into widgets and static fields, and
 * writes each user change straight back to the same SharedPreferences file. All setup happens in
 * onCreate: it reads preferences, sets fullscreen window flags, binds views, attaches listeners,
 * restores checkbox and radio states, and then paints night-mode and theme colors. Picking a theme
 * color or toggling night mode saves the value and restarts this activity with its own intent, so
 * onCreate runs again and repaints everything. A handler reapplies the immersive system UI flags
 * when the window regains focus or a volume key is pressed.
 */
package com.teltera.storybook;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hu.teltera.szentbiblia.R;

public class SettingsActivity extends AppCompatActivity {

    private CheckBox checkBoxNightMode, cb_bible_show_numbers;
    private CheckBox cbDailyWord, cbTeachings, cbCimekben, cbIgehelyekben, cbTartalomban, cbEkezetes, cbBibleEkezetes, cb_bible_in_newline;
    private ImageView back;
    private RelativeLayout settingsMain, mainHeader, sepLayout, sepLayoutTheme, sepOrder, sepSearch, sepBibleSearch, bgThemePopup;
    private RelativeLayout policy, selectedTheme, themePopup;
    private LinearLayout themeGreen, themeBlue, themeTurquoise, themePurple, themeBrown, themePink, themeOrange;
    private TextView tvSelectedThemeColor, tvSettingsFontSize, tvFontsize, tvBibleInNewLine;
    private TextView titleDailyWord, titleTeachings, titleDaymode, titleLayoutTheme, selectedThemeColor;
    private TextView searchTitle, searchPassage, searchContent, searchAccent, tvBibleSearchAccent, tvBibleIndexShow;
    private TextView popupTitle, popupGreen, popupBlue, popupTurquoise, popupPurple, popupBrown, popupPink, popupOrange;
    private ImageView themeSample, themePopupGreenTick, themePopupBlueTick, themePopupTurquoiseTick, themePopupPurpleTick, themePopupBrownTick, themePopupPinkTick, themePopupOrangeTick;
    private SeekBar seekbarFontSize;
    public RadioButton radioAbc, radioCron;
    /**
     * Assigned in onCreate and shared by every instance; the listeners, refreshFontSize,
     * nightModeClick and onRadioButtonClicked all use it, so none of them may run before onCreate.
     */
    public static SharedPreferences prefs;
    /**
     * These four flags are a snapshot taken in onCreate; handlers in this class write only to
     * prefs and never update them, so a new value shows here only after the next onCreate.
     */
    public static boolean sortByAbc = true;
    public static boolean dayMode = true;
    public static boolean dailyWord = true;
    public static boolean teachings = true;
    /**
     * Null until the first onCreate; after that it holds the stored "selectedColor" value, which
     * defaults to "green".
     */
    public static String themeColor;
    /**
     * Holds this activity instance and is replaced on every onCreate; the policy handler uses it
     * to start the browser intent and to read the toast text. It is cleared when that instance
     * is destroyed.
     */
    public static Context mContext;


    @Override
    public void onBackPressed() {
        // Closes the screen without calling super, the same action as the header back arrow.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A restart after a theme or night-mode change has already put the new screen here.
        if (mContext == this) {
            mContext = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate; it is requested again below,
        // still ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Every key read or written on this screen lives in this one private preferences file.
        prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
        sortByAbc = prefs.getBoolean("abc", true);
        dayMode = prefs.getBoolean("light", true);
        dailyWord = prefs.getBoolean("daily_word_visible", true);
        teachings = prefs.getBoolean("teachings_visible", true);
        themeColor = prefs.getString("selectedColor", "green");
        mContext = this;

        // Copies the stored "visible" flag into AdFreeActivity's static field on each visit;
        // nothing else in this class uses it.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);

        // requestWindowFeature must run before setContentView or Android throws; both calls here
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen, keep-screen-on and immersive sticky flags; decor_view_settings later
        // reapplies the same system UI flags, so both lists must stay in step.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_settings);


        settingsMain = findViewById(R.id.settings);
        // night mode checkbox
        checkBoxNightMode = (CheckBox) findViewById(R.id.checkBox_night_mode);
        back = (ImageView) findViewById(R.id.btn_back);
        policy = (RelativeLayout) findViewById(R.id.policy);

        themeSample = (ImageView) findViewById(R.id.selected_theme_color_sample);
        radioAbc = (RadioButton) findViewById(R.id.radio_abc);
        radioCron = (RadioButton) findViewById(R.id.radio_chron);
        tvFontsize = findViewById(R.id.tvFontsize);
        seekbarFontSize = findViewById(R.id.seekbarFontSize);
        // Progress is set before the listener is attached, so restoring the saved value does not
        // fire a write; with no stored value, progress 5 shows as "15sp".
        seekbarFontSize.setProgress(prefs.getInt("fontSize", 5));
        // The label is filled from the stored preference, not read from the seek bar.
        refreshFontSize(tvFontsize);
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every step of a drag as well as on the final value. apply updates the
                // in-memory preferences at once, so refreshFontSize on the next line already reads
                // the new progress.
                prefs.edit().putInt("fontSize", progress).apply();
                refreshFontSize(tvFontsize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        mainHeader = findViewById(R.id.main_header);
        sepLayout = findViewById(R.id.layout);
        sepLayoutTheme = findViewById(R.id.layout_theme);
        sepOrder = findViewById(R.id.order);
        sepSearch = findViewById(R.id.search);
        sepBibleSearch = findViewById(R.id.search_bible);
        selectedTheme = findViewById(R.id.layout_theme_section);
        themePopup = findViewById(R.id.theme_popup);
        bgThemePopup = findViewById(R.id.bg_theme_popup);
        themeGreen = findViewById(R.id.LL_green);
        themeBlue = findViewById(R.id.LL_blue);
        themeTurquoise = findViewById(R.id.LL_turquoise);
        themePurple = findViewById(R.id.LL_purple);
        themeBrown = findViewById(R.id.LL_brown);
        themePink = findViewById(R.id.LL_pink);
        themeOrange = findViewById(R.id.LL_orange);

        tvSelectedThemeColor = findViewById(R.id.tv_selected_theme_color);
        tvSettingsFontSize = findViewById(R.id.tv_settings_font_size);
        tvBibleInNewLine = findViewById(R.id.tv_bible_in_newline);
        titleDailyWord = findViewById(R.id.tv_daily_word);
        titleTeachings = findViewById(R.id.tv_teachings);
        titleDaymode = findViewById(R.id.tv_title_daymode);
        titleLayoutTheme = findViewById(R.id.tv_layout_theme);
        selectedThemeColor = findViewById(R.id.tv_selected_theme_color);
        searchTitle = findViewById(R.id.tv_search_title);
        searchPassage = findViewById(R.id.tv_search_passage);
        searchContent = findViewById(R.id.tv_search_content);
        searchAccent = findViewById(R.id.tv_search_accent);
        tvBibleSearchAccent = findViewById(R.id.tv_bible_search_accent);
        tvBibleIndexShow = findViewById(R.id.tv_bible_index_show);
        popupTitle = findViewById(R.id.tv_popup_title);
        popupGreen = findViewById(R.id.tv_popup_green);
        popupBlue = findViewById(R.id.tv_popup_blue);
        popupTurquoise = findViewById(R.id.tv_popup_turquoise);
        popupPurple = findViewById(R.id.tv_popup_purple);
        popupBrown = findViewById(R.id.tv_popup_brown);
        popupPink = findViewById(R.id.tv_popup_pink);
        popupOrange = findViewById(R.id.tv_popup_orange);

        themePopupGreenTick = findViewById(R.id.theme_popup_green_tick);
        themePopupBlueTick = findViewById(R.id.theme_popup_blue_tick);
        themePopupTurquoiseTick = findViewById(R.id.theme_popup_turquoise_tick);
        themePopupPurpleTick = findViewById(R.id.theme_popup_purple_tick);
        themePopupBrownTick = findViewById(R.id.theme_popup_brown_tick);
        themePopupPinkTick = findViewById(R.id.theme_popup_pink_tick);
        themePopupOrangeTick = findViewById(R.id.theme_popup_orange_tick);

        // Alphabetic order is checked when "abc" is true, otherwise chronological order is
        // checked.
        if (sortByAbc) {
            radioAbc.setChecked(true);
        } else if (!sortByAbc) {
            radioCron.setChecked(true);
        } else {
            radioAbc.setChecked(true);
        }

        // The checkbox shows the inverse of dayMode, because "light" true means day mode and the
        // box means night mode.
        if (dayMode) {
            checkBoxNightMode.setChecked(false);
        } else if (!dayMode) {
            checkBoxNightMode.setChecked(true);
        }

        // back button
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // policy button
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the static mContext, which onCreate set to the current instance; when
                // offline, a long toast shows the no-internet string instead of opening the
                // browser.
                if (isInternetOn(mContext)) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/android_game/policy/global_hu.html")));
                } else {
                    Toast.makeText(SettingsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
             }
        });

        // checkboxes
        cbDailyWord = (CheckBox) findViewById(R.id.cbDailyWord);
        cbTeachings = (CheckBox) findViewById(R.id.cbTeachings);
        cbCimekben = (CheckBox) findViewById(R.id.cbCimekben);
        cbIgehelyekben = (CheckBox) findViewById(R.id.cbIgehelyekben);
        cbTartalomban = (CheckBox) findViewById(R.id.cbTartalomban);
        cbEkezetes = findViewById(R.id.cbEkezetes);
        cbBibleEkezetes = findViewById(R.id.cb_bible_ekezetes);
        cb_bible_in_newline = findViewById(R.id.cb_bible_in_newline);
        cb_bible_show_numbers = findViewById(R.id.cb_bible_show_numbers);

        // daily word checkbox
        cbDailyWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two keys are written: "cbDailyWord" mirrors the box, and "daily_word_visible" is
                // the key onCreate reads back into dailyWord to restore the box.
                prefs.edit().putBoolean("cbDailyWord", cbDailyWord.isChecked()).apply();
                if (cbDailyWord.isChecked()) {
                    prefs.edit().putBoolean("daily_word_visible", true).apply();
                } else {
                    prefs.edit().putBoolean("daily_word_visible", false).apply();
                }
            }
        });

        // teachings checkbox
        cbTeachings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the daily word box: "cbTeachings" mirrors the box, and
                // "teachings_visible" feeds the teachings flag on the next onCreate.
                prefs.edit().putBoolean("cbTeachings", cbTeachings.isChecked()).apply();
                if (cbTeachings.isChecked()) {
                    prefs.edit().putBoolean("teachings_visible", true).apply();
                } else {
                    prefs.edit().putBoolean("teachings_visible", false).apply();
                }
            }
        });

        // themePopup menu
        selectedTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The backdrop and the popup are shown together; in this class they are hidden
                // again only when a color is picked.
                bgThemePopup.setVisibility(View.VISIBLE);
                themePopup.setVisibility(View.VISIBLE);
            }
        });

        // themePopup menu - green
        themeGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each color row hides the popup, stores its color name, then finishes and
                // restarts this screen with the same intent so the new onCreate paints that color.
                // The other six rows differ only in the stored name, which must match one of the
                // names tested in onCreate's theme chain.
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "green").apply();
                finish();
                startActivity(getIntent());
            }
        });

        // themePopup menu - blue
        themeBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "blue").apply();
                finish();
                startActivity(getIntent());
            }
        });

        // themePopup menu - turquoise
        themeTurquoise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "turquoise").apply();
                finish();
                startActivity(getIntent());
            }
        });

        // themePopup menu - purple
        themePurple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "purple").apply();
                finish();
                startActivity(getIntent());
            }
        });

        // themePopup menu - brown
        themeBrown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "brown").apply();
                finish();
                startActivity(getIntent());
            }
        });

        // themePopup menu - pink
        themePink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "pink").apply();
                finish();
                startActivity(getIntent());
            }
        });

        // themePopup menu - orange
        themeOrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "orange").apply();
                finish();
                startActivity(getIntent());
            }
        });

        cb_bible_in_newline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This box and the ones below each write a key under their own name; the restore
                // block further down reads those same keys, so any renaming must change both
                // places.
                prefs.edit().putBoolean("cb_bible_in_newline", cb_bible_in_newline.isChecked()).apply();
            }
        });

        cbCimekben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbCimekben", cbCimekben.isChecked()).apply();
            }
        });

        cbIgehelyekben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbIgehelyekben", cbIgehelyekben.isChecked()).apply();
            }
        });

        cbTartalomban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbTartalomban", cbTartalomban.isChecked()).apply();
            }
        });

        cbEkezetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbEkezetes", cbEkezetes.isChecked()).apply();
            }
        });

        cbBibleEkezetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbBibleEkezetes", cbBibleEkezetes.isChecked()).apply();
            }
        });

        cb_bible_show_numbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cb_bible_show_numbers", cb_bible_show_numbers.isChecked()).apply();
            }
        });


        // check checkboxes checked if true
        if (dailyWord) {
            // dailyWord comes from "daily_word_visible". setChecked does not fire the
            // OnClickListener, so restoring states here writes nothing back.
            cbDailyWord.setChecked(true);
        } else {
            cbDailyWord.setChecked(false);
        }

        // check checkboxes checked if true
        if (teachings) {
            cbTeachings.setChecked(true);
        } else {
            cbTeachings.setChecked(false);
        }

        // bible searching
        cbCimekben.setChecked(prefs.getBoolean("cbCimekben", true));
        cbIgehelyekben.setChecked(prefs.getBoolean("cbIgehelyekben", true));
        cbTartalomban.setChecked(prefs.getBoolean("cbTartalomban", true));
        cbEkezetes.setChecked(prefs.getBoolean("cbEkezetes", false));
        cbBibleEkezetes.setChecked(prefs.getBoolean("cbBibleEkezetes", false));
        cb_bible_show_numbers.setChecked(prefs.getBoolean("cb_bible_show_numbers", true));
        cb_bible_in_newline.setChecked(prefs.getBoolean("cb_bible_in_newline", false));

        // check day/night mode
        if (!dayMode) {
            settingsMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
            titleDailyWord.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleDailyWord.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleTeachings.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleDaymode.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleLayoutTheme.setTextColor(getResources().getColor(R.color.text_whitecolor));
            selectedThemeColor.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvSettingsFontSize.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvBibleInNewLine.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvFontsize.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchPassage.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchContent.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchAccent.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvBibleSearchAccent.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvBibleIndexShow.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupGreen.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupBlue.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupTurquoise.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupPurple.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupBrown.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupPink.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupOrange.setTextColor(getResources().getColor(R.color.text_whitecolor));
            radioAbc.setTextColor(getResources().getColor(R.color.text_whitecolor));
            radioCron.setTextColor(getResources().getColor(R.color.text_whitecolor));
            // The popup background is swapped to a night drawable so the white option texts stay
            // readable.
            themePopup.setBackgroundResource(R.drawable.theme_popup_nightmode);
        }

        // get and set theme
        int mainColor = R.color.green;
        int darkColor = R.color.green_dark;
        int mainTheme = R.drawable.cate_item_green;
        String colorPopup = getString(R.string.settings_theme_popup_green);
        // Each branch picks a main color, a dark shade, a sample drawable, the label text and the
        // tick to show; for example "blue" gives blue, blue_dark, cate_item_blue and the blue
        // label.
        if (themeColor.equals("green")) {
            mainColor = R.color.green;
            darkColor = R.color.green_dark;
            mainTheme = R.drawable.cate_item_green;
            colorPopup = getString(R.string.settings_theme_popup_green);
            themePopupGreenTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("blue")) {
            mainColor = R.color.blue;
            darkColor = R.color.blue_dark;
            mainTheme = R.drawable.cate_item_blue;
            colorPopup = getString(R.string.settings_theme_popup_blue);
            themePopupBlueTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("turquoise")) {
            mainColor = R.color.turquoise;
            darkColor = R.color.turquoise_dark;
            mainTheme = R.drawable.cate_item_turquoise;
            colorPopup = getString(R.string.settings_theme_popup_turquoise);
            themePopupTurquoiseTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("purple")) {
            mainColor = R.color.purple;
            darkColor = R.color.purple_dark;
            mainTheme = R.drawable.cate_item_purple;
            colorPopup = getString(R.string.settings_theme_popup_purple);
            themePopupPurpleTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("brown")) {
            mainColor = R.color.brown;
            darkColor = R.color.brown_dark;
            mainTheme = R.drawable.cate_item_brown;
            colorPopup = getString(R.string.settings_theme_popup_brown);
            themePopupBrownTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("pink")) {
            mainColor = R.color.pink;
            darkColor = R.color.pink_dark;
            mainTheme = R.drawable.cate_item_pink;
            colorPopup = getString(R.string.settings_theme_popup_pink);
            themePopupPinkTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("orange")) {
            mainColor = R.color.orange;
            darkColor = R.color.orange_dark;
            mainTheme = R.drawable.cate_item_orange;
            colorPopup = getString(R.string.settings_theme_popup_orange);
            themePopupOrangeTick.setVisibility(View.VISIBLE);
        }
        // The header takes the dark shade, and every section separator takes the main shade.
        mainHeader.setBackgroundColor(getResources().getColor(darkColor));
        themeSample.setBackgroundResource(mainTheme);
        sepLayout.setBackgroundColor(getResources().getColor(mainColor));
        sepLayoutTheme.setBackgroundColor(getResources().getColor(mainColor));
        sepOrder.setBackgroundColor(getResources().getColor(mainColor));
        sepSearch.setBackgroundColor(getResources().getColor(mainColor));
        sepBibleSearch.setBackgroundColor(getResources().getColor(mainColor));
        tvSelectedThemeColor.setText(colorPopup);
    }

    // check internet connection
    public static boolean isInternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    // refresh font size
    private void refreshFontSize(TextView textView) {
        switch (prefs.getInt("fontSize", 5)) {
            case 0: textView.setText("10sp"); break;
            case 1: textView.setText("11sp"); break;
            case 2: textView.setText("12sp"); break;
            case 3: textView.setText("13sp"); break;
            case 4: textView.setText("14sp"); break;
            case 5: textView.setText("15sp"); break;
            case 6: textView.setText("16sp"); break;
            case 7: textView.setText("17sp"); break;
            case 8: textView.setText("18sp"); break;
            case 9: textView.setText("19sp"); break;
            case 10: textView.setText("20sp"); break;
            case 11: textView.setText("21sp"); break;
            case 12: textView.setText("22sp"); break;
            case 13: textView.setText("23sp"); break;
            case 14: textView.setText("24sp"); break;
            case 15: textView.setText("25sp"); break;
            case 16: textView.setText("26sp"); break;
            case 17: textView.setText("27sp"); break;
            case 18: textView.setText("28sp"); break;
            case 19: textView.setText("29sp"); break;
            case 20: textView.setText("30sp"); break;
        }
    }

    //night mode start
    public void nightModeClick(View view) {
        if (checkBoxNightMode.isChecked()) {
            prefs.edit().putBoolean("light", false).apply();
            finish();
            startActivity(getIntent());
        } else {
            prefs.edit().putBoolean("light", true).apply();
            finish();
            startActivity(getIntent());
        }
    }
    //night mode end


    private Handler mSoftButtonsHandler = new Handler();

    private Runnable decor_view_settings = new Runnable() {
        public void run() {
            // These flags must match the ones set in onCreate; immersive sticky lets the bars
            // appear briefly on a swipe and then hide again.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A volume key press makes the flags be reposted 10 ms later. The key is still passed to
        // super, so the normal volume change still happens.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the immersive flags each time the window regains focus, such as on returning
        // from the policy browser; losing focus does nothing.
        if (hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);  // hide nav bar
        }
    }

    public void onRadioButtonClicked(View v) {
        // The clicked view is cast to RadioButton, so this handler must only be attached to radio
        // buttons.
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId())
        {
            // Only a button that ends up checked writes "abc": alphabetic stores true and
            // chronological stores false. sortByAbc keeps its old value until the next onCreate.
            case R.id.radio_abc:
                if (checked) {
                    prefs.edit().putBoolean("abc", true).apply();
                }
                break;
            case R.id.radio_chron:
                if (checked) {
                    prefs.edit().putBoolean("abc", false).apply();
                }
                break;
        }

    }
}
