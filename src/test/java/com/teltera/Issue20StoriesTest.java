/*
 * Robolectric tests for teaching pages, story lists whose file is missing, Facebook login and the
 * Settings screen's static context. Screens are either reached through the launcher helpers of
 * Screens, Issue4StoriesTest and Issue5TeachingsTest, or built straight from hand-made intents.
 * The tests then check views, the intents the screens start and SettingsActivity.mContext.
 * openFaith goes from the launcher to row 0 of the written teachings and then to its first topic,
 * and it is called twice so that the second visit reads what the first stored.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.teltera.storybook.BaseFBActivity;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;
import com.teltera.storybook.StoryListAnimals_Activity;
import com.teltera.storybook.StoryListHistory_Activity;
import com.teltera.storybook.StoryListJesus_Activity;
import com.teltera.storybook.StoryListPeople_Activity;
import com.teltera.storybook.StoryListTeachings_Activity;
import com.teltera.storybook.StoryList_Activity;
import com.teltera.storybook.Teachings_Activity;
import com.teltera.teachings.SubCategoryTeachingsWord_Activity;

import hu.teltera.szentbiblia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 20: the teachings pager, story lists without their file, Facebook login without the
 * Facebook app, and Settings letting go of its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue20StoriesTest {

    @Test
    public void aFavouriteTeachingOpensStarredAndBackBlanksTheShownPage() {
        Teachings_Activity page = openFaith();
        // The star is tapped on the first visit only; the page is then opened again, so a filled
        // star must come from stored favourites, not from the view that was tapped.
        Issue4StoriesTest.tap(page, R.id.btn_favadd);
        page = openFaith();
        ImageView star = page.findViewById(R.id.btn_favadd);
        assertEquals(R.drawable.addedfavourite, shadowOf(star.getDrawable()).getCreatedFromResId());

        // The WebView is taken before back is tapped, since back is expected to load about:blank
        // into this very view; a lookup made afterwards could find another page.
        WebView shown = Issue5TeachingsTest.shownPage(page).findViewById(R.id.webView1);
        Issue4StoriesTest.tap(page, R.id.btn_backicondetails);
        assertEquals("about:blank", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void theTeachingsPagerOpensOnTheStoryWhoseIdIsPosition() {
        String[] two = {"Első", "Második"};
        // POSITION 7 matches the second StoryId, "7", so the pager must open at index 1; read as
        // an index, 7 would lie past the two stories.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Teachings_Activity.class).putExtra("POSITION", 7)
                .putExtra("StoryId", new String[] {"17", "7"}).putExtra("StoryTitle", two).putExtra("StoryImage", two)
                .putExtra("StorySubTitle", two).putExtra("StoryDes", two);
        Teachings_Activity page = Robolectric.buildActivity(Teachings_Activity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.story_viewpager)).getCurrentItem());
    }

    @Test
    public void aListWhoseFileIsMissingOpensEmpty() {
        Class<?>[] lists = {StoryList_Activity.class, StoryListJesus_Activity.class, StoryListPeople_Activity.class,
                StoryListAnimals_Activity.class, StoryListHistory_Activity.class};
        for (Class<?> list : lists) {
            // Id 999 names no story file, so each list must open with zero rows instead of
            // failing.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), list).putExtra("id", "999").putExtra("catName", "Próba");
            Activity screen = Robolectric.buildActivity(list.asSubclass(Activity.class), intent).setup().get();
            assertEquals(0, Issue4StoriesTest.rows(screen).getCount());
        }
        // This topic list must start no other screen while it is set up.
        Intent noType = new Intent(RuntimeEnvironment.getApplication(), StoryListTeachings_Activity.class)
                .putExtra("id", "7101").putExtra("catName", "Hit");
        StoryListTeachings_Activity topic = Robolectric.buildActivity(StoryListTeachings_Activity.class, noType).setup().get();
        assertNull(shadowOf(topic).getNextStartedActivity());
    }

    @Test
    public void facebookLoginWithoutTheFacebookAppDoesNothing() {
        Category_Activity launcher = Screens.launcher();
        // loginFB is static and runs with no Facebook app on the emulated device; the launcher
        // must be left with no started intent.
        BaseFBActivity.loginFB();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void settingsLetsGoOfItsScreenOnceDestroyed() {
        Category_Activity launcher = Screens.launcher();
        Screens.tapText(launcher.findViewById(R.id.LL_categories), launcher.getString(R.string.category_settings));
        // Choosing blue makes the first Settings start a replacement, which is built here before
        // the first one is destroyed, as Android orders it.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        first.get().findViewById(R.id.layout_theme_section).performClick();
        first.get().findViewById(R.id.LL_blue).performClick();
        ActivityController<SettingsActivity> restarted = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup();
        // Destroying the old screen after the new one exists must not clear mContext, which by
        // then must point at the replacement.
        first.pause().stop().destroy();
        assertSame(restarted.get(), SettingsActivity.mContext);
        restarted.get().findViewById(R.id.btn_back).performClick();
        restarted.pause().stop().destroy();
        // Only destroying the screen that mContext holds clears it.
        assertNull(SettingsActivity.mContext);
    }

    /**
     * The written teachings' first topic, from the launcher.
     */
    private static Teachings_Activity openFaith() {
        SubCategoryTeachingsWord_Activity written = Issue5TeachingsTest.tapRow(Issue5TeachingsTest.openTeachings(), 0,
                SubCategoryTeachingsWord_Activity.class);
        return Issue5TeachingsTest.openTopic(Issue5TeachingsTest.tapRow(written, 0, StoryListTeachings_Activity.class));
    }
}
