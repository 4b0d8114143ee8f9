/*
 * Tests saving the bookmark, note and highlight lists to the local server through a Facebook
 * profile, and loading them back. Each test seeds the lists with the helpers from Issue7ListsTest
 * and reads them back as the three server texts from stored(). The UI tests open the profile
 * screen from the launcher and sign in by setting the current Profile and pausing and resuming the
 * screen. They then tap the buttons by their text and wait for the off-thread requests. The last
 * test checks the text round trip directly, without the screen.
 */
package com.teltera;

import static com.teltera.Issue7ListsTest.KAROLI;
import static com.teltera.Issue7ListsTest.UJ;
import static com.teltera.Issue7ListsTest.bookmark;
import static com.teltera.Issue7ListsTest.highlight;
import static com.teltera.Issue7ListsTest.note;
import static com.teltera.Issue7ListsTest.row;
import static com.teltera.Issue7ListsTest.shown;
import static com.teltera.Issue7ListsTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.teltera.reader.Bookmark_Note_SelectPoem_Activity;
import com.teltera.realm.tasks.BookmarkTasks;
import com.teltera.realm.tasks.NoteTasks;
import com.teltera.realm.tasks.SelectPoemTasks;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 7: saving the three lists to the server through the Facebook profile and loading them
 * back, against the stand-in server Screens starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue7SaveLoadTest {

    /**
     * Returns the controller rather than the activity, so that signIn can pause and resume the
     * screen; the screen is built from the intent the launcher's profile entry started.
     */
    private static ActivityController<Bookmark_Note_SelectPoem_Activity> openProfile() {
        Category_Activity launcher = Screens.launcher();
        Screens.tapText(launcher.findViewById(R.id.LL_categories), launcher.getString(R.string.category_profile));
        return Robolectric.buildActivity(Bookmark_Note_SelectPoem_Activity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /**
     * Signs in through the SDK after the screen logged out on creation; on its return the screen
     * registers the profile and shows the time of its last save.
     */
    private static String signIn(ActivityController<Bookmark_Note_SelectPoem_Activity> screen, String fbid) throws Exception {
        // The fbid is the key the local server keeps saved lists and save times under; signing in
        // again with the same id at the end of the first test reads the earlier save's time.
        Profile.setCurrentProfile(new Profile(fbid, "Elek", null, "Teszt", "Teszt Elek", null));
        screen.pause().resume();
        TextView time = screen.get().findViewById(R.id.tv_last_save_time);
        // The text stays empty until the sign-in request answers off the main thread; waitFor runs
        // the looper in 100 ms steps for up to 20 s.
        Screens.waitFor(() -> time.getText().length() > 0);
        return time.getText().toString();
    }

    /**
     * Looks only under the profile layout, so a view with the same text elsewhere on the screen is
     * not tapped.
     */
    private static void tap(Activity screen, String text) {
        Screens.tapText(screen.findViewById(R.id.RL_profile_main), text);
    }

    /**
     * Bookmarks, notes and highlights in that order, each as the text a save sends, so comparing
     * two arrays compares everything a save carries.
     */
    private static String[] stored() {
        return new String[]{BookmarkTasks.INSTANCE.generateDatasToServer(), NoteTasks.INSTANCE.generateDatasToServer(),
                SelectPoemTasks.INSTANCE.generateDatasToServer()};
    }

    @Test
    public void saveThenClearThenLoadBringsTheListsBackAndTheSaveTimeShows() throws Exception {
        // The note holds a line break and the characters %, & and +, which must survive form
        // encoding on the way to the server and back.
        bookmark("b1", KAROLI, 42, 2, "43003001", "Károli Gáspár - János 3, 1. - 2.<br>Vala pedig");
        bookmark("b1", KAROLI, 42, 2, "43003002", "Károli Gáspár - János 3, 1. - 2.<br>Ez éjjel");
        bookmark("b2", UJ, 0, 0, "1001001", "Új fordítás (MBT) - Mózes I. 1, 1.<br>A kezdet kezdetén");
        note("n1", KAROLI, 42, 2, "43003016", "Károli Gáspár - János 3, 16.<br>Mert úgy", "Első sor,\nmásodik sor: 100% & +");
        highlight("h1", KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben", 4);
        highlight("h2", UJ, 42, 2, "43003016", "Új fordítás (MBT) - János 3, 16.<br>Isten olyan nagyon", 11);
        // Taken before the screen opens; this is exactly what a load must restore.
        String[] saved = stored();
        // Without the Facebook app the save and load bar is hidden (see the third test), so it is
        // installed before the screen is created.
        Screens.installFacebook();
        ActivityController<Bookmark_Note_SelectPoem_Activity> controller = openProfile();
        Bookmark_Note_SelectPoem_Activity screen = controller.get();
        signIn(controller, "7001");

        tap(screen, "Mentés");
        // Waiting for the success toast ensures the server holds the lists before they are deleted
        // locally.
        Screens.waitFor(() -> "Sikeres mentés.".equals(ShadowToast.getTextOfLatestToast()));
        BookmarkTasks.INSTANCE.deleteAll();
        NoteTasks.INSTANCE.deleteAll();
        SelectPoemTasks.INSTANCE.deleteAll();
        // Marked after the save: a load gives back exactly what was saved.
        bookmark("b3", KAROLI, 0, 0, "1001002", "Károli Gáspár - Mózes I. 1, 2.<br>A föld pedig");
        note("n2", KAROLI, 0, 0, "1001002", "Károli Gáspár - Mózes I. 1, 2.<br>A föld pedig", "Később");
        highlight("h3", KAROLI, 0, 0, "1001002", "Károli Gáspár - Mózes I. 1, 2.<br>A föld pedig", 1);
        // Before the load the bookmark tab shows only b3. After it shows 3 rather than 4, which
        // proves the load replaced the local lists instead of adding to them.
        tap(screen, "Könyvjelzők");
        assertEquals("Könyvjelzők (1)", title(screen));

        tap(screen, "Betöltés");
        // Loading runs off the main thread, so the test waits for the title to change.
        Screens.waitFor(() -> title(screen).equals("Könyvjelzők (3)"));
        // Equal arrays also show that b3, n2 and h3 are gone.
        assertArrayEquals(saved, stored());
        tap(screen, "Jegyzetek");
        // The stored title's <br> shows as a line break, then the note text follows on its own
        // line: "…János 3, 16.<br>Mert úgy" plus the note becomes "…János 3, 16.\nMert úgy\nElső
        // sor,…".
        assertEquals(Arrays.asList("Károli Gáspár - János 3, 16.\nMert úgy\nElső sor,\nmásodik sor: 100% & +"), shown(screen));
        tap(screen, "Kiemelések");
        // The row for h2 (color 11) comes first and the row for h1 (color 4) second. Each row's
        // background is the drawable color_profile_highlight_N for its color N.
        assertEquals(R.drawable.color_profile_highlight_11,
                shadowOf(row(screen, 0).findViewById(R.id.RL_listitem).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.color_profile_highlight_4,
                shadowOf(row(screen, 1).findViewById(R.id.RL_listitem).getBackground()).getCreatedFromResId());

        // A fresh profile screen signed in with the same id shows the time of the save above, in
        // the server's yyyy.MM.dd HH:mm form after the label.
        String time = signIn(openProfile(), "7001");
        assertTrue(time, time.matches("Utolsó mentés: \\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void withoutAProfileSaveAndLoadStartTheFacebookLogin() {
        bookmark("b1", KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben");
        Screens.installFacebook();
        Bookmark_Note_SelectPoem_Activity screen = openProfile().get();
        // The bar is visible because the Facebook app is installed, even though no profile is set.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LL_profile_facebook).getVisibility());
        // The baseline count; any request would raise it, since each request shows the wait dialog
        // first.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (String button : new String[]{"Mentés", "Betöltés"}) {
            tap(screen, button);
            // getNextStartedActivity removes the intent it returns, so each pass checks the intent
            // its own tap started.
            assertEquals(FacebookActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // No request went out: every request shows the wait dialog first.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The local list still has its one bookmark, so the load tap changed nothing.
        assertEquals("Könyvjelzők (1)", title(screen));
    }

    @Test
    public void withoutTheFacebookAppTheSaveAndLoadBarIsHidden() {
        // No installFacebook call here, so the package manager reports no Facebook app.
        Bookmark_Note_SelectPoem_Activity screen = Issue7ListsTest.open();
        assertEquals(View.GONE, screen.findViewById(R.id.LL_profile_facebook).getVisibility());
    }

    @Test
    public void serverTextRoundTripKeepsOrderAndEveryField() {
        bookmark("b1", KAROLI, 42, 2, "43003001", "Károli Gáspár - János 3, 1. - 2.<br>Vala pedig");
        bookmark("b2", UJ, 65, 21, "66022021", "Új fordítás (MBT) - Jelenések 22, 21.<br>Az Úr Jézus kegyelme");
        // Tab, CRLF, a literal %20, +, &, = and a non-ASCII letter check that the note text is
        // escaped and restored unchanged.
        note("n1", KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben", "tab\there, sor\r\nvége %20 + & = ő");
        note("n2", UJ, 42, 2, "43003016", "Új fordítás (MBT) - János 3, 16.<br>Isten", "Második");
        highlight("h1", KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben", 0);
        highlight("h2", UJ, 42, 2, "43003016", "Új fordítás (MBT) - János 3, 16.<br>Isten", 11);
        String[] saved = stored();

        BookmarkTasks.INSTANCE.deleteAll();
        NoteTasks.INSTANCE.deleteAll();
        SelectPoemTasks.INSTANCE.deleteAll();
        BookmarkTasks.INSTANCE.addDatasFromServer(saved[0]);
        NoteTasks.INSTANCE.addDatasFromServer(saved[1]);
        SelectPoemTasks.INSTANCE.addDatasFromServer(saved[2]);
        assertArrayEquals(saved, stored());

        // Nothing saved yet: nothing comes back.
        BookmarkTasks.INSTANCE.addDatasFromServer("");
        // An empty text for a list neither deletes nor adds entries; the array stays equal to the
        // one saved before.
        NoteTasks.INSTANCE.addDatasFromServer("");
        SelectPoemTasks.INSTANCE.addDatasFromServer("");
        assertArrayEquals(saved, stored());
    }
}
