/*
 * Robolectric tests that walk the history section from the launcher: the period list, a period's
 * story list with its two sort buttons, a story page and the favourites button. openHistory,
 * openPeriod and rowTexts are static steps, and the search tests reuse openHistory and rowTexts.
 * The expected story orders come from Issue4StoriesTest's abc and chron helpers for story file
 * 401. They are compared with the ids the list shows.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.teltera.history.SubCategoryHistory_Activity;
import com.teltera.storybook.Favorite_Activity;
import com.teltera.storybook.Full_Story_Activity;
import com.teltera.storybook.StoryListHistory_Activity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The history section as a user goes through it: its periods, a period's stories, a story page.
 * Story file 401 reads by title 40102, 40103, 40101 and by time 40103, 40101, 40102.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue5HistoryTest {

    @Test
    public void historyOpensFromTheLauncherDownToAStory() {
        SubCategoryHistory_Activity history = openHistory();
        assertEquals("Történelem", Issue4StoriesTest.text(history, R.id.filetree));
        // The three periods always appear in this fixed order.
        assertEquals(Arrays.asList("Az ószövetségi idők", "Az újszövetségi idők", "Az egyház kezdetei"),
                rowTexts(history.findViewById(R.id.main_listview)));

        Activity list = openPeriod(history, 0);
        assertEquals("Az ószövetségi idők", Issue4StoriesTest.text(list, R.id.filetree));
        // A period's list opens sorted by title.
        assertEquals(Issue4StoriesTest.abc("401"), Issue4StoriesTest.ids(list));
        // In title order row 2 is 40101, the story whose title is checked below.
        shadowOf(Issue4StoriesTest.rows(list)).performItemClick(2);
        Full_Story_Activity story = Screens.next(list, Full_Story_Activity.class);
        assertEquals("Pásztorfiú az óriás ellen", Issue4StoriesTest.shownTitle(story));
        // The story page's header is not the period name that the list's header showed.
        assertEquals("Az Elá völgyében", Issue4StoriesTest.text(story, R.id.filetree));
    }

    @Test
    public void theHistoryListSortsBothWays() {
        Activity list = openPeriod(openHistory(), 0);
        // Each sort button reorders the list in place and confirms with a toast.
        Issue4StoriesTest.tap(list, R.id.btn_sort_chron);
        assertEquals(Issue4StoriesTest.chron("401"), Issue4StoriesTest.ids(list));
        assertEquals("Időrendben rendezve", ShadowToast.getTextOfLatestToast());
        Issue4StoriesTest.tap(list, R.id.btn_sort_abc);
        assertEquals(Issue4StoriesTest.abc("401"), Issue4StoriesTest.ids(list));
        assertEquals("ABC szerint rendezve", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFavouritesButtonOpensTheFavourites() {
        SubCategoryHistory_Activity history = openHistory();
        Issue4StoriesTest.tap(history, R.id.btn_favo);
        Screens.next(history, Favorite_Activity.class);
    }

    // ---- steps ----

    static SubCategoryHistory_Activity openHistory() {
        // Starts from a fresh launcher and goes through its history entry.
        return Screens.openEntry(Screens.launcher(), R.string.category_history, SubCategoryHistory_Activity.class);
    }

    static Activity openPeriod(SubCategoryHistory_Activity history, int row) {
        ListView periods = history.findViewById(R.id.main_listview);
        // Rows must be laid out before a click can reach one.
        shadowOf(periods).populateItems();
        shadowOf(periods).performItemClick(row);
        return Screens.next(history, StoryListHistory_Activity.class);
    }

    /**
     * The texts of a list's rows (their R.id.text_cattitle), top to bottom.
     */
    static List<String> rowTexts(ListView list) {
        // Only laid-out children are read, so an empty list gives an empty result.
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(Issue4StoriesTest.text(list.getChildAt(i), R.id.text_cattitle));
        }
        return texts;
    }
}
