/*
 * Robolectric tests that change options in Settings and then check the screens that read them.
 * Each test drives one launcher through a controller. openSettings opens Settings from the
 * launcher and then pauses and stops it, as Android would. backToLauncher restarts the launcher
 * and follows it to its replacement when it has finished itself. Options that change the
 * launcher's look make it rebuild, while options it does not show leave the same instance. Stored
 * values are read back from the shared preferences file or from the controls of other screens.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltera.history.SubCategoryHistory_Activity;
import com.teltera.item.Item_StoryList;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.storybook.AppsActivity;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;
import com.teltera.storybook.StoryList_Activity;

import hu.teltera.szentbiblia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Issue 3: options changed in Settings, opened from the launcher, and seen by the screens that
 * read them.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue3SettingsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own launcher; setup
     * runs it to the resumed state, and the controller is kept to drive its later lifecycle.
     */
    private final ActivityController<Category_Activity> launcher = Robolectric.buildActivity(Category_Activity.class).setup();

    /** Taps Settings on the launcher, which goes below it. */
    private SettingsActivity openSettings() {
        SettingsActivity settings = Screens.openEntry(launcher.get(), R.string.category_settings, SettingsActivity.class);
        // Stopping the launcher here leaves it in the state that restart in backToLauncher
        // expects.
        launcher.pause().stop();
        return settings;
    }

    /**
     * Leaves Settings with its back arrow: the launcher comes to the front again, and is built
     * again when it shows a changed setting.
     */
    private Category_Activity backToLauncher(SettingsActivity settings) {
        settings.findViewById(R.id.btn_back).performClick();
        // The back arrow must finish Settings rather than start another screen.
        assertTrue(settings.isFinishing());
        launcher.restart().resume();
        // A launcher that finished itself on restart has started its replacement, which
        // Screens.next returns; otherwise the same launcher shows again, which the search options
        // test requires by identity.
        return launcher.get().isFinishing() ? Screens.next(launcher.get(), Category_Activity.class) : launcher.get();
    }

    private static int color(Activity activity, int viewId) {
        // The background must be a plain ColorDrawable; any other drawable fails here with a
        // ClassCastException.
        return ((ColorDrawable) activity.findViewById(viewId).getBackground()).getColor();
    }

    private static SharedPreferences prefs(Context context) {
        // The same preferences file the app writes, opened in private mode.
        return context.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
    }

    @Test
    public void themeColourChosenInThePopupColoursTheLauncherAndOtherScreens() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_theme_section).performClick();
        // The theme section opens a popup first, and the colour is picked inside it.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.theme_popup).getVisibility());
        settings.findViewById(R.id.LL_blue).performClick();
        // Picking a colour restarts Settings, so its new screen is the one that gets checked.
        settings = Screens.next(settings, SettingsActivity.class);
        assertEquals(settings.getString(R.string.settings_theme_popup_blue),
                ((TextView) settings.findViewById(R.id.tv_selected_theme_color)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.theme_popup_blue_tick).getVisibility());

        Category_Activity home = backToLauncher(settings);
        assertEquals(home.getColor(R.color.blue_dark), color(home, R.id.RL_category_header));
        AppsActivity apps = Screens.openEntry(home, R.string.category_apps, AppsActivity.class);
        // The colour must also reach screens opened after the change, not only the launcher.
        assertEquals(apps.getColor(R.color.blue_dark), color(apps, R.id.RL_main_header));
    }

    @Test
    public void nightModeDarkensTheLauncher() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.checkBox_night_mode).performClick();
        settings = Screens.next(settings, SettingsActivity.class);
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBox_night_mode)).isChecked());

        Category_Activity home = backToLauncher(settings);
        // Night mode shows on the launcher's main background, not on its header.
        assertEquals(home.getColor(R.color.background_dark), color(home, R.id.RL_category_main));
    }

    @Test
    public void dailyWordAndTeachingsTurnedOffLeaveTheLauncher() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.cbDailyWord).performClick();
        settings.findViewById(R.id.cbTeachings).performClick();

        Category_Activity home = backToLauncher(settings);
        assertEquals(View.GONE, home.findViewById(R.id.LL_daily_word).getVisibility());
        // Teachings must be gone from the category list, while Favourites, which was left on,
        // stays.
        assertNull(Screens.findText(home.findViewById(R.id.LL_categories), home.getString(R.string.category_teachings)));
        assertNotNull(Screens.findText(home.findViewById(R.id.LL_categories), home.getString(R.string.category_favorites)));
    }

    @Test
    public void fontSizeReachesTheBibleReader() {
        SettingsActivity settings = openSettings();
        ((SeekBar) settings.findViewById(R.id.seekbarFontSize)).setProgress(7);
        // Progress 7 shows as 17sp, and in the reopening test progress 12 shows as 22sp, so the
        // label reads progress plus 10.
        assertEquals("17sp", ((TextView) settings.findViewById(R.id.tvFontsize)).getText().toString());

        Category_Activity home = backToLauncher(settings);
        ReaderBible_Activity reader = Screens.openEntry(home, R.string.category_bible, ReaderBible_Activity.class);
        ShadowWebView web = shadowOf((WebView) reader.findViewById(R.id.webview));
        // The reader builds its page as HTML, and at this setting the page must carry line-height
        // 25px.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("line-height:25px"));
    }

    @Test
    public void chronologicalOrderReachesAStoryList() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.radio_chron).performClick();

        Category_Activity home = backToLauncher(settings);
        StoryList_Activity list = Screens.openEntry(home, R.string.category_father, StoryList_Activity.class);
        ListView rows = list.findViewById(R.id.listView1);
        // In time order the first row of this list must be "Kezdetben teremtette Isten".
        assertEquals("Kezdetben teremtette Isten", ((Item_StoryList) rows.getAdapter().getItem(0)).getStoryTitle());
    }

    @Test
    public void searchAndBibleOptionsAreStoredAndReadBack() {
        SettingsActivity settings = openSettings();
        // Each click flips one box from its starting value; cbIgehelyekben is left alone.
        for (int id : new int[] {R.id.cbCimekben, R.id.cbTartalomban, R.id.cbEkezetes, R.id.cb_bible_ekezetes,
                R.id.cb_bible_in_newline, R.id.cb_bible_show_numbers}) {
            settings.findViewById(id).performClick();
        }
        SharedPreferences prefs = prefs(settings);
        // Wherever a click happened, the getBoolean default is the opposite of the expected value,
        // so those checks pass only if the key was written; cbIgehelyekben's default equals its
        // expected value, so it passes whether stored or not.
        assertFalse(prefs.getBoolean("cbCimekben", true));
        assertTrue(prefs.getBoolean("cbIgehelyekben", true));
        assertFalse(prefs.getBoolean("cbTartalomban", true));
        assertTrue(prefs.getBoolean("cbEkezetes", false));
        assertTrue(prefs.getBoolean("cbBibleEkezetes", false));
        assertTrue(prefs.getBoolean("cb_bible_in_newline", false));
        assertFalse(prefs.getBoolean("cb_bible_show_numbers", true));

        Category_Activity home = backToLauncher(settings);
        // These options change nothing the launcher shows, so it must come back as the same
        // instance.
        assertSame("launcher rebuilt for nothing it shows", launcher.get(), home);
        SubCategoryHistory_Activity history = Screens.openEntry(home, R.string.category_history, SubCategoryHistory_Activity.class);
        // The history screen must start with its boxes as stored, matching the values just read.
        assertFalse(((CheckBox) history.findViewById(R.id.cbCimekben)).isChecked());
        assertTrue(((CheckBox) history.findViewById(R.id.cbIgehelyekben)).isChecked());
        assertFalse(((CheckBox) history.findViewById(R.id.cbTartalomban)).isChecked());
        ReaderBible_Activity reader = Screens.openEntry(home, R.string.category_bible, ReaderBible_Activity.class);
        assertTrue(((CheckBox) reader.findViewById(R.id.cb_bible_ekezetes)).isChecked());
    }

    @Test
    public void settingsReopenedShowTheStoredChoices() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.cbDailyWord).performClick();
        settings.findViewById(R.id.radio_chron).performClick();
        settings.findViewById(R.id.cb_bible_show_numbers).performClick();
        ((SeekBar) settings.findViewById(R.id.seekbarFontSize)).setProgress(12);

        Category_Activity home = backToLauncher(settings);
        // Settings opened again must read every control back from storage, including controls not
        // touched in this test.
        settings = Screens.openEntry(home, R.string.category_settings, SettingsActivity.class);
        assertFalse(((CheckBox) settings.findViewById(R.id.cbDailyWord)).isChecked());
        // Teachings was not clicked here, so it keeps its starting checked state.
        assertTrue(((CheckBox) settings.findViewById(R.id.cbTeachings)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_chron)).isChecked());
        assertFalse(((RadioButton) settings.findViewById(R.id.radio_abc)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_bible_show_numbers)).isChecked());
        assertEquals(12, ((SeekBar) settings.findViewById(R.id.seekbarFontSize)).getProgress());
        assertEquals("22sp", ((TextView) settings.findViewById(R.id.tvFontsize)).getText().toString());
        // No theme was picked in this test, so the green tick is expected, green being the theme
        // before any choice.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.theme_popup_green_tick).getVisibility());
    }
}
