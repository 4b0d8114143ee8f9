/*
 * Robolectric tests that walk the story screens as a user does: from the launcher to a list, from
 * a list to a story page, and from a story page to the favourites. They check order, paging, the
 * star, copy, share and the side menu. The static helpers at the end are shared with
 * Issue4RulesTest and Issue20StoriesTest. open finds a category's list, openStory taps a row and
 * returns the story page, tap clicks and then idles the main looper, and rows, ids, shownPage and
 * text read what is on screen. Favourites and preferences stored by one screen are read by the
 * screens opened after it.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.teltera.item.Item_StoryList;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.Favorite_Activity;
import com.teltera.storybook.Full_Story_Activity;
import com.teltera.storybook.StoryListAnimals_Activity;
import com.teltera.storybook.StoryListJesus_Activity;
import com.teltera.storybook.StoryListPeople_Activity;
import com.teltera.storybook.StoryList_Activity;

import hu.teltera.szentbiblia.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The story jobs as a user does them: from the launcher to a list, a story, the favourites.
 * Every story file holds three stories n01..n03 with the chronology keys 0002, 0003, 0001, so by
 * title they read n02, n03, n01 and by time n03, n01, n02.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue4StoriesTest {

    /**
     * Each row holds the launcher label id, the list screen it opens and the id prefix of its
     * story file, whose stories are the prefix followed by 01 to 03. Father and Holy Spirit share
     * one screen and differ only in their file.
     */
    static final Object[][] CATEGORIES = {
            {R.string.category_father, StoryList_Activity.class, "1"},
            {R.string.category_holyspirit, StoryList_Activity.class, "3"},
            {R.string.category_jesus, StoryListJesus_Activity.class, "201"},
            {R.string.category_people, StoryListPeople_Activity.class, "501"},
            {R.string.category_animals, StoryListAnimals_Activity.class, "601"}};

    @Test
    public void everyStoryCategoryListsItsStoriesByTitle() {
        Category_Activity launcher = Screens.launcher();
        for (Object[] category : CATEGORIES) {
            Activity list = open(launcher, category);
            // The list's header shows the category label.
            assertEquals(launcher.getString((Integer) category[0]), text(list, R.id.filetree));
            // For prefix 1, for example, title order is 102, 103, 101.
            assertEquals(abc((String) category[2]), ids(list));
        }
        Activity jesus = open(launcher, CATEGORIES[2]);
        // rows fills the list so that its first child view exists.
        View firstRow = rows(jesus).getChildAt(0);
        assertEquals("Elveszett fiú a templomban", text(firstRow, R.id.text_storylistname));
        assertEquals("A tizenkét éves Jézus", text(firstRow, R.id.text_storysubname));
    }

    @Test
    public void aTappedStoryOpensOnItselfAndPagesToTheNext() {
        Full_Story_Activity story = openStory(R.string.category_jesus, 0);
        assertEquals("Elveszett fiú a templomban", shownTitle(story));
        assertEquals("A tizenkét éves Jézus", text(story, R.id.filetree));
        // Row 0 in title order is x02, so one page on must be x03, the next row of the list.
        pager(story).setCurrentItem(pager(story).getCurrentItem() + 1, false);
        // Idling lets the pager finish laying out the new page before shownPage looks for it.
        Screens.idle();
        assertEquals("Gábriel angyal Máriánál", shownTitle(story));
        assertEquals("Az angyali üdvözlet", text(story, R.id.filetree));
    }

    @Test
    public void theSortButtonsReorderEveryList() {
        Category_Activity launcher = Screens.launcher();
        for (Object[] category : CATEGORIES) {
            Activity list = open(launcher, category);
            String id = (String) category[2];
            // tapSort returns the screen to check, which for People is a new one.
            list = tapSort(list, R.id.btn_sort_chron);
            assertEquals(chron(id), ids(list));
            assertEquals("Időrendben rendezve", ShadowToast.getTextOfLatestToast());
            // After sorting by time, the abc button is shown so the list can be sorted back.
            assertEquals(View.VISIBLE, list.findViewById(R.id.btn_sort_abc).getVisibility());
            list = tapSort(list, R.id.btn_sort_abc);
            assertEquals(abc(id), ids(list));
            assertEquals("ABC szerint rendezve", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theAbcPreferenceChoosesTheFirstOrder() {
        Category_Activity launcher = Screens.launcher();
        // abc false is stored before any list opens, so every list must start in time order and
        // show only the abc button.
        prefs().edit().putBoolean("abc", false).commit();
        for (Object[] category : CATEGORIES) {
            Activity list = open(launcher, category);
            assertEquals(chron((String) category[2]), ids(list));
            assertEquals(View.VISIBLE, list.findViewById(R.id.btn_sort_abc).getVisibility());
            assertEquals(View.INVISIBLE, list.findViewById(R.id.btn_sort_chron).getVisibility());
        }
    }

    @Test
    public void theStarAddsAndRemovesAFavourite() {
        Full_Story_Activity story = openStory(R.string.category_jesus, 0);
        assertEquals(R.drawable.favourite, star(story));
        tap(story, R.id.btn_favadd);
        assertEquals("Hozzáadva a kedvencekhez.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.addedfavourite, star(story));
        // Favourites is built anew from the launcher, so the title must come from the stored
        // favourites.
        assertEquals(Arrays.asList("Elveszett fiú a templomban"), favouriteTitles(openFavourites().get()));

        tap(story, R.id.btn_favadd);
        assertEquals("Eltávolítva a kedvencek közül.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favourite, star(story));
        Favorite_Activity favourites = openFavourites().get();
        // With nothing left, favouriteTitles returns an empty list and the no-favourites text
        // shows.
        assertEquals(new ArrayList<String>(), favouriteTitles(favourites));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.text_no_fav).getVisibility());
    }

    @Test
    public void copyPutsTheStoryOnTheClipboard() {
        Full_Story_Activity story = openStory(R.string.category_jesus, 0);
        tap(story, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) story.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the title and a colon, ends with the last passage, and holds
        // the earlier passage in between.
        assertTrue(copied, copied.startsWith("Elveszett fiú a templomban: Amikor Jézus tizenkét éves lett"));
        assertTrue(copied, copied.contains("Lk 2,41-47") && copied.endsWith("Lk 2,48-52"));
        assertEquals("Vágólapra másolva.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoryAsText() {
        Full_Story_Activity story = openStory(R.string.category_jesus, 0);
        tap(story, R.id.btn_share);
        Intent sent = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Elveszett fiú a templomban: ") && text.endsWith("Lk 2,48-52"));
    }

    @Test
    public void theSideMenuOpensAndHomeLeadsToTheLauncher() {
        Full_Story_Activity story = openStory(R.string.category_father, 1);
        tap(story, R.id.btn_menu_open);
        // The drawer slides open, so it reports open only after time has passed and a frame has
        // been drawn.
        drawFramesFor(story, Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) story.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
        tap(story, R.id.btn_home);
        // Home must start the launcher; the screen returned is not needed.
        Screens.next(story, Category_Activity.class);
    }

    @Test
    public void theFavouritesFilterAndOpenOnTheTappedStory() {
        addAllJesusStoriesToFavourites();
        Favorite_Activity favourites = openFavourites().get();
        assertEquals(3, favouriteTitles(favourites).size());
        ((TextView) favourites.findViewById(R.id.edit_search)).setText("gáb");
        // The filter matches "gáb" against "Gábriel" regardless of case, leaving one row.
        assertEquals(Arrays.asList("Gábriel angyal Máriánál"), favouriteTitles(favourites));
        ((TextView) favourites.findViewById(R.id.edit_search)).setText("");
        assertEquals(3, favouriteTitles(favourites).size());
        ((TextView) favourites.findViewById(R.id.edit_search)).setText("gáb");
        // The filter is set again so that row 0 is the filtered row, which must open Gábriel, not
        // row 0 of the full list.
        shadowOf((ListView) favourites.findViewById(R.id.listView_fav)).performItemClick(0);
        Full_Story_Activity story = Screens.next(favourites, Full_Story_Activity.class);
        assertEquals("Gábriel angyal Máriánál", shownTitle(story));
    }

    @Test
    public void aFavouriteRemovedFromItsPageLeavesTheList() {
        addAllJesusStoriesToFavourites();
        ActivityController<Favorite_Activity> controller = openFavourites();
        Favorite_Activity favourites = controller.get();
        // Row 1 of the three favourites is "Elveszett fiú a templomban".
        shadowOf((ListView) favourites.findViewById(R.id.listView_fav)).performItemClick(1);
        Full_Story_Activity story = Screens.next(favourites, Full_Story_Activity.class);
        assertEquals("Elveszett fiú a templomban", shownTitle(story));
        assertEquals(R.drawable.addedfavourite, star(story));
        tap(story, R.id.btn_favadd);
        // Pausing and resuming the same favourites screen must drop the removed story from its
        // list.
        controller.pause().resume();
        assertEquals(Arrays.asList("Megszületik a Megváltó", "Gábriel angyal Máriánál"), favouriteTitles(favourites));
    }

    // ---- steps ----

    static Activity open(Category_Activity launcher, Object[] category) {
        // CATEGORIES stores the class as an Object, so this cast is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) category[1];
        return Screens.openEntry(launcher, (Integer) category[0], screen);
    }

    static Activity open(Category_Activity launcher, int titleId) {
        for (Object[] category : CATEGORIES) {
            // The Integer is unboxed, so the ids are compared by value.
            if ((Integer) category[0] == titleId) {
                return open(launcher, category);
            }
        }
        // A title id that is not in CATEGORIES has no list to open.
        throw new IllegalArgumentException();
    }

    /**
     * Opens a story list from the launcher and taps the row at this place.
     */
    static Full_Story_Activity openStory(int categoryId, int row) {
        Activity list = open(Screens.launcher(), categoryId);
        // The list is filled before the click, since an unfilled ListView has no row to click.
        shadowOf(rows(list)).performItemClick(row);
        return Screens.next(list, Full_Story_Activity.class);
    }

    static void addAllJesusStoriesToFavourites() {
        Full_Story_Activity story = openStory(R.string.category_jesus, 0);
        // The pager opens on row 0; each of its three pages is shown in turn, without animation,
        // and starred.
        for (int page = 0; page < 3; page++) {
            pager(story).setCurrentItem(page, false);
            tap(story, R.id.btn_favadd);
        }
    }

    /**
     * The controller is returned so that a test can pause and resume the screen later.
     */
    static ActivityController<Favorite_Activity> openFavourites() {
        Category_Activity launcher = Screens.launcher();
        Screens.tapText(launcher.findViewById(R.id.LL_categories), launcher.getString(R.string.category_favorites));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Fails early if the favourites label started any other screen.
        assertEquals(Favorite_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Favorite_Activity.class, intent).setup();
    }

    static SharedPreferences prefs() {
        // The preferences file the app reads; Issue4RulesTest uses it too.
        return RuntimeEnvironment.getApplication().getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
    }

    /**
     * A sort button; People restarts itself in the new order, so its new screen is returned.
     */
    static Activity tapSort(Activity list, int buttonId) {
        tap(list, buttonId);
        // People restarts itself in the new order, so Screens.next returns its new screen; the
        // other lists sort in place.
        return list instanceof StoryListPeople_Activity ? Screens.next(list, StoryListPeople_Activity.class) : list;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // result.
        Screens.idle();
    }

    /**
     * Lets time pass and draws the screen once, which moves what slides (the side menu) to its end.
     */
    static void drawFramesFor(Activity activity, Duration time) {
        // Advancing the main looper's clock runs the timed steps of the slide.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size; a zero width or height makes createBitmap
        // throw.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        Screens.idle();
    }

    static ListView rows(Activity list) {
        ListView rows = list.findViewById(R.id.listView1);
        // Robolectric does not build ListView rows on its own; populateItems makes the adapter's
        // views into children, so getChildAt works.
        shadowOf(rows).populateItems();
        return rows;
    }

    /**
     * The ids of the stories the list shows, top to bottom.
     */
    static List<String> ids(Activity list) {
        ListView rows = rows(list);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Items are read from the adapter, so rows that would be scrolled off screen count
            // too.
            ids.add(((Item_StoryList) rows.getItemAtPosition(i)).getStoryId());
        }
        return ids;
    }

    static List<String> abc(String file) {
        return Arrays.asList(file + "02", file + "03", file + "01");
    }

    static List<String> chron(String file) {
        return Arrays.asList(file + "03", file + "01", file + "02");
    }

    static List<String> favouriteTitles(Favorite_Activity favourites) {
        ListView list = favourites.findViewById(R.id.listView_fav);
        List<String> titles = new ArrayList<String>();
        // With no adapter set, the list holds nothing and no titles are returned.
        if (list.getAdapter() != null) {
            shadowOf(list).populateItems();
            // Only child views are counted, so this relies on populateItems having built a view
            // for each row.
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(text(list.getChildAt(i), R.id.text_storylistname));
            }
        }
        return titles;
    }

    static ViewPager pager(Full_Story_Activity story) {
        return story.findViewById(R.id.story_viewpager);
    }

    /**
     * The page the pager shows: the one laid out where it has scrolled to.
     */
    static View shownPage(Full_Story_Activity story) {
        ViewPager pager = pager(story);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbour pages laid out beside the shown one, and only the shown
            // page's left edge equals the scroll offset; for example, with 480-pixel pages
            // scrolled to 480, the page whose left is 480 is picked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // If no page lines up with the scroll, as happens mid-scroll, the test fails.
        throw new AssertionError("no page shown");
    }

    static String shownTitle(Full_Story_Activity story) {
        return text(shownPage(story), R.id.text_storytitle);
    }

    static int star(Full_Story_Activity story) {
        ImageView star = story.findViewById(R.id.btn_favadd);
        // Robolectric records the resource a drawable was made from, so the star is compared by
        // resource id.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView; anything else throws a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        // Same as the method above, but searching inside one view, such as a list row or a pager
        // page.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
