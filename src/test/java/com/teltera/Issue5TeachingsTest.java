/*
 * Robolectric tests for the teachings section. They cover written and video teachings from the
 * launcher to a page, the offline toast for videos, the info box's two link buttons, and hiding
 * the entry by preference. They also cover search hits with thumbnails. Pages are read from the
 * view pager: shownPage finds the page at the current scroll, and pageHtml reads the HTML last
 * loaded into its WebView. The search test reuses Issue5HistorySearchTest.search, passing
 * SearchListTeaching_Activity as the hit list.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.teltera.search.SearchListTeaching_Activity;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.StoryListTeachings_Activity;
import com.teltera.storybook.Teachings_Activity;
import com.teltera.teachings.SubCategoryTeachingsWord_Activity;
import com.teltera.teachings.SubCategoryTeachingsYoutube_Activity;
import com.teltera.teachings.SubCategoryTeachings_Activity;

import hu.teltera.szentbiblia.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The teachings section: written and video teachings from the launcher to a page, the links of
 * its info box, and its search.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue5TeachingsTest {

    @Test
    public void aWrittenTeachingOpensFromTheLauncher() {
        SubCategoryTeachings_Activity teachings = openTeachings();
        assertEquals(Arrays.asList("Írott tanítások", "Videós tanítások"), Issue5HistoryTest.rowTexts(list(teachings)));
        SubCategoryTeachingsWord_Activity written = tapRow(teachings, 0, SubCategoryTeachingsWord_Activity.class);
        assertEquals("Írott tanítások", Issue4StoriesTest.text(written, R.id.filetree));
        assertEquals(Arrays.asList("Hit", "Imádság"), Issue5HistoryTest.rowTexts(list(written)));

        // Tapping a topic starts its story list, which starts the page on its own; openTopic only
        // collects that next screen.
        Teachings_Activity page = openTopic(tapRow(written, 0, StoryListTeachings_Activity.class));
        assertEquals("Tamás kételyei", Issue4StoriesTest.text(shownPage(page), R.id.text_storytitle));
        String html = pageHtml(page);
        // The page HTML refers to the teaching's image by file name.
        assertTrue(html, html.contains("<img src='teaching_710101.jpg'") && html.contains("boldogok, akik nem láttak"));
    }

    @Test
    public void aVideoTeachingOpensWhenOnline() {
        SubCategoryTeachingsYoutube_Activity videos = tapRow(openTeachings(), 1, SubCategoryTeachingsYoutube_Activity.class);
        assertEquals(Arrays.asList("Igehirdetések"), Issue5HistoryTest.rowTexts(list(videos)));
        Teachings_Activity page = openTopic(tapRow(videos, 0, StoryListTeachings_Activity.class));
        assertEquals("Tékozló fiú hazatér", Issue4StoriesTest.text(shownPage(page), R.id.text_storytitle));
        // A video page embeds its video in an iframe instead of an image.
        assertTrue(pageHtml(page).contains("<iframe src='https://video.example/embed/720101'"));
    }

    @Test
    public void videosNeedTheInternet() {
        SubCategoryTeachings_Activity teachings = openTeachings();
        ConnectivityManager network = (ConnectivityManager) teachings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline, so tapping the video row
        // only shows a toast.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(list(teachings)).performItemClick(1);
        assertEquals("A videók megtekintéséhez internetkapcsolat szükséges.", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the user stays on the teachings screen.
        assertNull(shadowOf(teachings).getNextStartedActivity());
    }

    @Test
    public void theInfoBoxOpensTheChannelAndTheWebsite() {
        SubCategoryTeachings_Activity teachings = openTeachings();
        // In the info box the neutral button opens the channel address and the negative button
        // opens the website.
        assertEquals("https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID", tapInfoButton(teachings, AlertDialog.BUTTON_NEUTRAL));
        assertEquals("http://teachings.example/index.php/tanulmanyok", tapInfoButton(teachings, AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void theEntryIsHiddenWhileTeachingsAreSwitchedOff() {
        // The preference is set before the launcher is built, so the launcher starts with the
        // entry already hidden.
        Issue4StoriesTest.prefs().edit().putBoolean("teachings_visible", false).commit();
        Category_Activity launcher = Screens.launcher();
        assertNull(Screens.findText(launcher.findViewById(R.id.LL_categories), "Tanítások"));
    }

    @Test
    public void theSearchListsHitsWithImages() throws Exception {
        SubCategoryTeachings_Activity teachings = openTeachings();
        SearchListTeaching_Activity hits = Issue5HistorySearchTest.search(teachings, "hit", false, SearchListTeaching_Activity.class);
        ListView rows = list(hits);
        // Each expected row pairs a title with its thumbnail's drawable resource, in the order the
        // app lists the hits.
        Object[][] expected = {{"Bizalom a viharban", R.drawable.teaching_710102}, {"Hallásból születik", R.drawable.teaching_710103},
                {"Tamás kételyei", R.drawable.teaching_710101}};
        assertEquals(expected.length, Issue5HistoryTest.rowTexts(rows).size());
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getChildAt(i);
            // A teaching hit is its title, a newline and a quoted snippet, with no period label as
            // history hits have.
            assertTrue(Issue4StoriesTest.text(row, R.id.text_cattitle).startsWith(expected[i][0] + "\n„"));
            assertEquals(expected[i][1], thumb(row));
        }
    }

    // ---- steps ----

    static SubCategoryTeachings_Activity openTeachings() {
        return Screens.openEntry(Screens.launcher(), R.string.category_teachings, SubCategoryTeachings_Activity.class);
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.main_listview);
    }

    static <T extends Activity> T tapRow(Activity screen, int row, Class<T> next) {
        // Rows are laid out first so the click reaches an existing row.
        shadowOf(list(screen)).populateItems();
        shadowOf(list(screen)).performItemClick(row);
        return Screens.next(screen, next);
    }

    /**
     * A topic's story list passes straight on to the teachings' pages.
     */
    static Teachings_Activity openTopic(StoryListTeachings_Activity topic) {
        return Screens.next(topic, Teachings_Activity.class);
    }

    /**
     * Taps the info button and the given button of the box it shows; returns the address opened.
     */
    static String tapInfoButton(SubCategoryTeachings_Activity teachings, int button) {
        // On this screen btn_favo opens the info box rather than favourites.
        Issue4StoriesTest.tap(teachings, R.id.btn_favo);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets the work queued by the click run, so the started activity is recorded before it is
        // read.
        Screens.idle();
        Intent opened = shadowOf(teachings).getNextStartedActivity();
        // Throws if no activity was started, and fails unless it is a view intent.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    static int thumb(View row) {
        ImageView thumb = row.findViewById(R.id.iv_thumb);
        // The thumbnail must be visible. getCreatedFromResId then gives the resource the drawable
        // was loaded from.
        assertEquals(View.VISIBLE, thumb.getVisibility());
        return shadowOf(thumb.getDrawable()).getCreatedFromResId();
    }

    /**
     * The page the pager shows: the one laid out where it has scrolled to.
     */
    static View shownPage(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.story_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager lays out neighbouring pages as well. The shown one is the child whose left
            // edge equals the scroll offset: with pages of width w, the second has left w and is
            // shown when scrollX is w.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no laid-out page sits at the scroll offset.
        throw new AssertionError("no page shown");
    }

    static String pageHtml(Activity screen) {
        WebView page = shownPage(screen).findViewById(R.id.webView1);
        // Returns the HTML string most recently passed to loadDataWithBaseURL on that page's
        // WebView.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }
}
