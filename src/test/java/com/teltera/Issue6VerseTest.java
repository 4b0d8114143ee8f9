/*
 * Selects verses through the page's bridge and taps buttons of the side menu that a selection
 * shows, then checks the reader's response. It highlights, bookmarks, notes, copies and shares
 * verses, and lists one verse across the translations. Changes that store something make the
 * reader load the page again on another thread, so those taps run inside reloading() before the
 * page is read. Delete questions come as AlertDialogs whose negative button carries out the
 * delete, and outcomes are read from toasts, the clipboard, started intents and markers in the
 * page HTML.
 */
package com.teltera;

import static com.teltera.Issue6ReaderTest.body;
import static com.teltera.Issue6ReaderTest.bridge;
import static com.teltera.Issue6ReaderTest.heading;
import static com.teltera.Issue6ReaderTest.launcher;
import static com.teltera.Issue6ReaderTest.openBible;
import static com.teltera.Issue6ReaderTest.reloading;
import static com.teltera.Issue6ReaderTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the reader does with the verses a user selects on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue6VerseTest {

    /**
     * The first verse as the selection yields it, with the number from its stripped <sup> kept in
     * front. The copy test expects it right after the reference.
     */
    private static final String KEZDETBEN = "1. Kezdetben teremté Isten az eget és a földet.";

    /**
     * Taps a button of the menu that a selection brings up.
     */
    private static void tap(ReaderBible_Activity reader, String button) {
        // Side menu buttons are found by their visible text, so a renamed label breaks every tap.
        Screens.tapText(reader.findViewById(R.id.RLSideMenu), button);
    }

    /**
     * Colour buttons are found by content description, not by text. The first match is clicked,
     * and no match throws IndexOutOfBoundsException.
     */
    private static void tapColour(ReaderBible_Activity reader, String description) {
        ArrayList<View> found = new ArrayList<>();
        reader.findViewById(R.id.RL_color_selector).findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /**
     * The text of the newest toast of the run, or null if none was shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void highlightInAColourChangeAndDeleteIt() throws Exception {
        // The delete row is hidden while the verse has no highlight and shown once it has one. A
        // second colour replaces the first, and delete removes every background colour from the
        // page.
        ReaderBible_Activity reader = openBible(launcher());
        View deleteRow = reader.findViewById(R.id.RL_highlight_delete);
        select(reader, "1001001");
        tap(reader, "Kiemelés");
        assertEquals(View.VISIBLE, reader.findViewById(R.id.RL_color_selector).getVisibility());
        assertEquals(View.GONE, deleteRow.getVisibility());
        // The colour choice is stored and the page rebuilt, so the background is checked only
        // after the new load.
        reloading(reader, () -> tapColour(reader, "Szín 4"));
        assertTrue(body(reader).contains("id='1001001' style='background-color:#F06292; color:#000000;"));

        select(reader, "1001001");
        tap(reader, "Kiemelés");
        // The same verse opened again now offers delete next to the colours.
        assertEquals(View.VISIBLE, deleteRow.getVisibility());
        reloading(reader, () -> tapColour(reader, "Szín 6"));
        assertTrue(body(reader).contains("id='1001001' style='background-color:#7986CB; color:#000000;"));

        select(reader, "1001001");
        tap(reader, "Kiemelés");
        // performClick returns a boolean, which the Step reference discards.
        reloading(reader, deleteRow::performClick);
        assertFalse(body(reader).contains("background-color"));
    }

    @Test
    public void bookmarkAndDeleteItFromItsIcon() throws Exception {
        // The first save shows the saved toast and adds a bookmark icon, with an existBookmark
        // handler, to the verse. Saving the same verse again shows the already-bookmarked toast,
        // yet the page still loads again, which reloading() needs in order to return.
        ReaderBible_Activity reader = openBible(launcher());
        select(reader, "1001002");
        reloading(reader, () -> tap(reader, "Könyvjelző"));
        assertEquals("Könyvjelző elmentve.", toast());
        assertTrue(body(reader).contains("onclick='existBookmark(\"1001002\")'><img style='vertical-align:middle; width:20px; height:20px' src=\"file:///android_asset/bookmark.png\">"));

        select(reader, "1001002");
        reloading(reader, () -> tap(reader, "Könyvjelző"));
        assertEquals("Ehhez a vershez már van könyvjelző.", toast());

        // Stands in for a tap on the page's bookmark icon. The question's title counts the verses
        // of the bookmark's group, one here.
        bridge(reader, "existBookmarkBack", "1001002");
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1 vershez tartozik ez a könyvjelző. Törlöd?", shadowOf(dialog).getTitle().toString());
        reloading(reader, dialog.getButton(DialogInterface.BUTTON_NEGATIVE)::performClick);
        assertFalse(body(reader).contains("bookmark.png"));
    }

    @Test
    public void addEditAndDeleteANote() throws Exception {
        // Saving a two-letter note is refused with the minimum-length toast and no reload. A
        // longer note is saved and adds a note icon to the verse.
        ReaderBible_Activity reader = openBible(launcher());
        View editor = reader.findViewById(R.id.RL_note_selector);
        EditText note = reader.findViewById(R.id.edittextNote);
        select(reader, "1001001");
        tap(reader, "Jegyzet");
        assertEquals(View.VISIBLE, editor.getVisibility());
        note.setText("ab");
        Screens.tapText(editor, "Mentés");
        assertEquals("Legalább 3 karaktert írj be!", toast());
        note.setText("Jó kezdet");
        reloading(reader, () -> Screens.tapText(editor, "Mentés"));
        assertEquals("Jegyzet elmentve.", toast());
        assertTrue(body(reader).contains("onclick='existNote(\"1001001\")'><img style='vertical-align:middle; width:20px; height:20px' src=\"file:///android_asset/note.png\">"));

        // Tapping the note icon through the bridge fills the editor with the stored text. Saving
        // changed text then replaces that text, as the next existNoteBack shows.
        bridge(reader, "existNoteBack", "1001001");
        Screens.idle();
        assertEquals("Jó kezdet", note.getText().toString());
        note.setText("Más szöveg");
        reloading(reader, () -> Screens.tapText(editor, "Mentés"));
        bridge(reader, "existNoteBack", "1001001");
        Screens.idle();
        assertEquals("Más szöveg", note.getText().toString());

        // The delete question counts the verses the note covers. The negative button deletes,
        // shows the deleted toast and removes the icon from the reloaded page.
        reader.findViewById(R.id.btnDelNote).performClick();
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1 vershez tartozik ez a jegyzet. Törlöd?", shadowOf(dialog).getTitle().toString());
        reloading(reader, dialog.getButton(DialogInterface.BUTTON_NEGATIVE)::performClick);
        assertEquals("Jegyzet törölve.", toast());
        assertFalse(body(reader).contains("note.png"));
    }

    @Test
    public void sameVerseInEveryTranslationOpensThere() throws Exception {
        Category_Activity launcher = launcher();
        // These stored last-read values make the reader open on the page that holds verse
        // 43003016, the verse selected next.
        launcher.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE).edit()
                .putInt("lastTimeOpenedXml", 43).putInt("lastTimeOpenedChapter", 2).apply();
        ReaderBible_Activity reader = openBible(launcher);
        select(reader, "43003016");
        // The button lists the selected verse once for each translation. The two rows, in the
        // order asserted, are the two translations of the test data.
        reader.findViewById(R.id.btnSamePoems).performClick();
        ListView list = reader.findViewById(R.id.listViewSamePoems);
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        TextView karoli = list.getAdapter().getView(0, null, list).findViewById(R.id.listitem_profile_content);
        TextView uj = list.getAdapter().getView(1, null, list).findViewById(R.id.listitem_profile_content);
        assertTrue(karoli.getText().toString().startsWith("(Károli Gáspár) János 3,16\n\nMert úgy szerette Isten"));
        assertTrue(uj.getText().toString().startsWith("(Új fordítás (MBT)) János 3,16\n\nIsten olyan nagyon szerette"));

        // The tap starts a new reader on that translation and finishes this one. The new reader
        // loads its chapter after a short delay, which the 20 ms idle covers.
        uj.performClick();
        ReaderBible_Activity there = Screens.next(reader, ReaderBible_Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("János 3. fejezet / Új fordítás (MBT)", heading(there));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void copyTheSelectedVersesWithTheirReference() throws Exception {
        ReaderBible_Activity reader = openBible(launcher());
        // The clip starts with the translation name, the book and chapter and a comma, then each
        // selected verse with its number, one per line.
        select(reader, "1001001", "1001002");
        tap(reader, "Másolás");
        assertEquals("Vágólapra másolva.", toast());
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Károli Gáspár - Mózes I. 1," + KEZDETBEN));
        assertTrue(copied, copied.contains("\n2. A föld pedig kietlen és puszta vala"));
    }

    @Test
    public void shareThroughTheBrowserWithoutFacebook() throws Exception {
        // Without the Facebook app the share is an ACTION_VIEW intent for a browser. Its address
        // carries the translation, book and chapter and the verse text as plain, unencoded
        // characters.
        ReaderBible_Activity reader = openBible(launcher());
        select(reader, "1001001");
        tap(reader, "Megosztás");
        Intent share = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertTrue(share.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=http://www.verse-share.example/redirect.php?m=share"
                + "&passages=Károli Gáspár (Mózes I. 1. fejezet)&verse=" + KEZDETBEN));
    }

    @Test
    public void shareThroughTheFacebookApp() throws Exception {
        // With INTERNET granted and Screens.installFacebook() run before the reader opens, the
        // share starts FacebookActivity instead of a browser view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Screens.installFacebook();
        ReaderBible_Activity reader = openBible(launcher());
        select(reader, "1001001");
        tap(reader, "Megosztás");
        Intent share = shadowOf(reader).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void versesBookmarkedTogetherAreDeletedTogether() throws Exception {
        ReaderBible_Activity reader = openBible(launcher());
        // Verses 1 and 3 are selected, skipping verse 2. With two verses selected the same-verse
        // button is INVISIBLE, while one selected verse shows it.
        select(reader, "1001001", "1001003");
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.btnSamePoems).getVisibility());
        // One save marks both selected verses and leaves the verse between them unmarked.
        reloading(reader, () -> tap(reader, "Könyvjelző"));
        assertTrue(body(reader).contains("existBookmark(\"1001001\")"));
        assertTrue(body(reader).contains("existBookmark(\"1001003\")"));
        assertFalse(body(reader).contains("existBookmark(\"1001002\")"));

        // Tapping either verse's icon asks about the whole group of two, and confirming removes
        // every bookmark icon from the page.
        bridge(reader, "existBookmarkBack", "1001003");
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2 vershez tartozik ez a könyvjelző. Törlöd?", shadowOf(dialog).getTitle().toString());
        reloading(reader, dialog.getButton(DialogInterface.BUTTON_NEGATIVE)::performClick);
        assertFalse(body(reader).contains("bookmark.png"));
    }

    @Test
    public void clearingTheSelectionHidesTheVerseMenu() throws Exception {
        ReaderBible_Activity reader = openBible(launcher());
        View menu = reader.findViewById(R.id.RLSideMenu);
        select(reader, "1001002");
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btnSamePoems).getVisibility());
        // With no ids, select reports four empty lists, which hides the side menu as INVISIBLE.
        select(reader);
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }
}
