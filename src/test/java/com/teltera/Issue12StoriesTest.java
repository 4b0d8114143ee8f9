/*
 * A Robolectric test that a story list sorted chronologically and then alphabetically still opens
 * a story screen with one page per row, starting on the tapped story. It opens every category in
 * Issue4StoriesTest.CATEGORIES and the first history period, then the first teaching topic.
 * Helpers from the Issue4 and Issue5 tests are reused.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.teltera.item.Item_StoryList;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.Full_Story_Activity;
import com.teltera.storybook.StoryListTeachings_Activity;
import com.teltera.storybook.Teachings_Activity;
import com.teltera.teachings.SubCategoryTeachingsWord_Activity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 12: sorting a story list leaves its story screen one page a story.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue12StoriesTest {

    @Test
    public void afterSortingBothWaysTheStoryScreenPagesThroughEachStoryOnce() {
        Category_Activity launcher = Screens.launcher();
        List<Activity> lists = new ArrayList<Activity>();
        for (Object[] category : Issue4StoriesTest.CATEGORIES) {
            lists.add(Issue4StoriesTest.open(launcher, category));
        }
        lists.add(Issue5HistoryTest.openPeriod(Issue5HistoryTest.openHistory(), 0));
        for (Activity list : lists) {
            // tapSort returns the screen to use from then on, so the loop variable is replaced
            // after each sort.
            list = Issue4StoriesTest.tapSort(list, R.id.btn_sort_chron);
            list = Issue4StoriesTest.tapSort(list, R.id.btn_sort_abc);
            ListView rows = Issue4StoriesTest.rows(list);
            // Row 1 is tapped rather than row 0, so a pager left on its first page would fail the
            // title check.
            String tapped = ((Item_StoryList) rows.getItemAtPosition(1)).getStoryTitle();
            shadowOf(rows).performItemClick(1);
            Full_Story_Activity story = Screens.next(list, Full_Story_Activity.class);
            // The pager must have exactly as many pages as the list has rows; a list duplicated by
            // sorting would show extra pages.
            assertEquals(rows.getCount(), Issue4StoriesTest.pager(story).getAdapter().getCount());
            assertEquals(tapped, Issue4StoriesTest.shownTitle(story));
        }

        StoryListTeachings_Activity topic = Issue5TeachingsTest.tapRow(Issue5TeachingsTest.tapRow(
                Issue5TeachingsTest.openTeachings(), 0, SubCategoryTeachingsWord_Activity.class), 0, StoryListTeachings_Activity.class);
        Issue5TeachingsTest.openTopic(topic);
        // The teaching topic is sorted both ways as well, using the plain tap helper because the
        // same screen stays in use.
        Issue4StoriesTest.tap(topic, R.id.btn_sort_chron);
        Issue4StoriesTest.tap(topic, R.id.btn_sort_abc);
        Teachings_Activity teachings = Screens.next(topic, Teachings_Activity.class);
        // After both sorts the topic must still open with exactly three pages.
        assertEquals(3, ((ViewPager) teachings.findViewById(R.id.story_viewpager)).getAdapter().getCount());
    }
}
