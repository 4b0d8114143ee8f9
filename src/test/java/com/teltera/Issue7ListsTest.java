/*
 * Seeds bookmark, note and highlight records through each kind's tasks, filled field by field as
 * the reader fills them, and opens the list screen from the launcher's profile entry. Each open
 * builds a new launcher and screen, so records added after an open show only after the next one. A
 * tab brings one kind's list to the front, and the title gives the kind with its count. The front
 * shows either that list or the empty text. Records added under the same uuid form one group: a
 * bookmark row deletes with its whole group, while highlights go one verse at a time. A row's tap
 * starts the reader with string extras for its verse.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teltera.reader.Bookmark_Note_SelectPoem_Activity;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.realm.models.Bookmark;
import com.teltera.realm.models.Note;
import com.teltera.realm.models.SelectPoem;
import com.teltera.realm.tasks.BookmarkTasks;
import com.teltera.realm.tasks.NoteTasks;
import com.teltera.realm.tasks.SelectPoemTasks;

import hu.teltera.szentbiblia.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Issue 7: the bookmarks, notes and highlights the reader stored, listed from the launcher. The
 * records go in through the tasks the reader uses, filled as the reader fills them.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue7ListsTest {

    /**
     * The translation names are written exactly as the reader writes them into records and
     * intents. EMPTY is the text the list area shows when a list has no rows.
     */
    static final String KAROLI = "Károli Gáspár", UJ = "Új fordítás (MBT)";
    static final String EMPTY = "A lista még üres.";

    /**
     * The uuid is passed apart from the record. Giving several records the same uuid puts them in
     * one group, as the b1 bookmarks in the tests show.
     */
    static void bookmark(String uuid, String translation, int xmlIndex, int chapterIndex, String poemIndex, String name) {
        Bookmark item = new Bookmark();
        item.setTranslation(translation);
        item.setXmlIndex(xmlIndex);
        item.setChapterIndex(chapterIndex);
        item.setPoemIndex(poemIndex);
        item.setName(name);
        BookmarkTasks.INSTANCE.add(item, uuid, null);
    }

    static void note(String uuid, String translation, int xmlIndex, int chapterIndex, String poemIndex, String name, String text) {
        Note item = new Note();
        item.setTranslation(translation);
        item.setXmlIndex(xmlIndex);
        item.setChapterIndex(chapterIndex);
        item.setPoemIndex(poemIndex);
        item.setName(name);
        item.setNote(text);
        NoteTasks.INSTANCE.add(item, uuid, null);
    }

    /**
     * colour is the highlight's colour index: 4 gives its row the color_profile_highlight_4
     * background in the first test.
     */
    static void highlight(String uuid, String translation, int xmlIndex, int chapterIndex, String poemIndex, String name, int colour) {
        SelectPoem item = new SelectPoem();
        item.setTranslation(translation);
        item.setXmlIndex(xmlIndex);
        item.setChapterIndex(chapterIndex);
        item.setPoemIndex(poemIndex);
        item.setName(name);
        item.setColorIndex(colour);
        SelectPoemTasks.INSTANCE.add(item, uuid, null);
    }

    static Bookmark_Note_SelectPoem_Activity open() {
        // Builds a new launcher each time, so every open reads the stored records afresh.
        return Screens.openEntry(Screens.launcher(), R.string.category_profile, Bookmark_Note_SelectPoem_Activity.class);
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_listadapter_title)).getText().toString();
    }

    /**
     * Row i of the list shown in front.
     */
    static View row(Activity screen, int i) {
        // Casts the front view, so calling this while the empty text is in front throws
        // ClassCastException. No view is passed for reuse, so each call builds a new row.
        ListView list = (ListView) front(screen);
        return list.getAdapter().getView(i, null, list);
    }

    static View front(Activity screen) {
        // The last child of the list area is taken as the one in front.
        ViewGroup lists = screen.findViewById(R.id.RL_profile_lists);
        return lists.getChildAt(lists.getChildCount() - 1);
    }

    /**
     * What the list area shows: the texts of the rows of the list in front, or the empty text.
     */
    static List<String> shown(Activity screen) {
        View front = front(screen);
        List<String> texts = new ArrayList<>();
        // A front view that is not visible fails the test here, before any text is read.
        assertEquals(View.VISIBLE, front.getVisibility());
        // A front view that is not a ListView is read as the empty text and returned as the only
        // element.
        if (!(front instanceof ListView)) {
            texts.add(((TextView) front).getText().toString());
            return texts;
        }
        // One text per adapter row, in adapter order, read from each row's content view.
        for (int i = 0; i < ((ListView) front).getAdapter().getCount(); i++) {
            texts.add(((TextView) row(screen, i).findViewById(R.id.listitem_profile_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsShowWhatTheReaderStoredWithTheirCountOrTheEmptyText() {
        // Right after launch, with nothing stored, the bookmark tab shows a count of 0 and the
        // empty text.
        Bookmark_Note_SelectPoem_Activity screen = open();
        assertEquals("Könyvjelzők (0)", title(screen));
        assertEquals(Arrays.asList(EMPTY), shown(screen));

        // Two records share uuid b1, yet each shows as its own row, and both count. The "<br>" in
        // a name appears as a newline in the row.
        bookmark("b1", KAROLI, 42, 2, "43003001", "Károli Gáspár - János 3, 1. - 2.<br>Vala pedig a farizeusok közül egy ember");
        bookmark("b1", KAROLI, 42, 2, "43003002", "Károli Gáspár - János 3, 1. - 2.<br>Ez éjjel jöve Jézushoz");
        note("n1", UJ, 0, 0, "1001001", "Új fordítás (MBT) - Mózes I. 1, 1.<br>A kezdet kezdetén", "Jó kezdet");
        highlight("h1", KAROLI, 42, 2, "43003016", "Károli Gáspár - János 3, 16.<br>Mert úgy szerette Isten", 4);
        screen = open();
        assertEquals("Könyvjelzők (2)", title(screen));
        // The second-added bookmark is the first row here.
        assertEquals(Arrays.asList("Károli Gáspár - János 3, 1. - 2.\nEz éjjel jöve Jézushoz",
                "Károli Gáspár - János 3, 1. - 2.\nVala pedig a farizeusok közül egy ember"), shown(screen));

        Screens.tapText(screen.findViewById(R.id.LL_profile_tabs), "Jegyzetek");
        assertEquals("Jegyzetek (1)", title(screen));
        // A note row adds the note's text on a line after the name.
        assertEquals(Arrays.asList("Új fordítás (MBT) - Mózes I. 1, 1.\nA kezdet kezdetén\nJó kezdet"), shown(screen));

        Screens.tapText(screen.findViewById(R.id.LL_profile_tabs), "Kiemelések");
        assertEquals("Kiemelések (1)", title(screen));
        assertEquals(Arrays.asList("Károli Gáspár - János 3, 16.\nMert úgy szerette Isten"), shown(screen));
        assertEquals(R.drawable.color_profile_highlight_4,
                shadowOf(row(screen, 0).findViewById(R.id.RL_listitem).getBackground()).getCreatedFromResId());
    }

    /**
     * Taps the first row of the list behind this tab: the extras of the reader it starts, and the
     * book, chapter and translation that reader shows.
     */
    private static List<String> opened(String tab) {
        // The tap finishes the list screen. peekNextStartedActivity reads the started intent and
        // leaves it queued, so Screens.next can still take the reader from it.
        Bookmark_Note_SelectPoem_Activity screen = open();
        Screens.tapText(screen.findViewById(R.id.LL_profile_tabs), tab);
        row(screen, 0).findViewById(R.id.listitem_profile_content).performClick();
        assertTrue(screen.isFinishing());
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        ReaderBible_Activity reader = Screens.next(screen, ReaderBible_Activity.class);
        // The reader loads the chapter of the extras 10 ms after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Book and chapter come back as strings although the records hold ints, the form the
        // reader's row intent expects.
        return Arrays.asList(intent.getStringExtra("xmlIndex"), intent.getStringExtra("chapterIndex"),
                intent.getStringExtra("translation"), intent.getStringExtra("poemIndex"),
                ((TextView) reader.findViewById(R.id.tv_reader_header_book_and_chapter)).getText() + " / "
                        + ((TextView) reader.findViewById(R.id.tv_reader_header_version)).getText());
    }

    @Test
    public void aRowOpensTheReaderAtItsVerse() {
        // Each tab's first row opens the reader at its record. 0-based 42,2 shows chapter 3 of the
        // 43rd book, 42,1 shows chapter 2, and 0,0 shows the first book's first chapter.
        bookmark("b1", KAROLI, 42, 2, "43003016", "Károli Gáspár - János 3, 16.<br>Mert úgy szerette Isten");
        note("n1", UJ, 42, 1, "43002001", "Új fordítás (MBT) - János 2, 1.<br>Harmadnapon", "Kána");
        highlight("h1", KAROLI, 0, 0, "1001002", "Károli Gáspár - Mózes I. 1, 2.<br>A föld pedig", 0);
        assertEquals(Arrays.asList("42", "2", KAROLI, "43003016", "János 3. fejezet / Károli Gáspár"), opened("Könyvjelzők"));
        assertEquals(Arrays.asList("42", "1", UJ, "43002001", "János 2. fejezet / Új fordítás (MBT)"), opened("Jegyzetek"));
        assertEquals(Arrays.asList("0", "0", KAROLI, "1001002", "Mózes I. 1. fejezet / Károli Gáspár"), opened("Kiemelések"));
    }

    /**
     * Taps the delete of row i and answers the question with this button.
     */
    private static void delete(Activity screen, int i, int button) {
        // Every delete asks the same question, whose title and message are checked before the
        // chosen button is pressed.
        row(screen, i).findViewById(R.id.listitem_del).performClick();
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Törlés", shadowOf(dialog).getTitle().toString());
        assertEquals("Biztosan törlöd?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void deleteAsksAndRemovesTheRowWithItsGroup() {
        // b1 groups two bookmark verses, b2 holds one, and h1 groups two highlight verses. n1 is
        // the only note.
        bookmark("b1", KAROLI, 42, 2, "43003001", "Károli Gáspár - János 3, 1. - 2.<br>Vala pedig");
        bookmark("b1", KAROLI, 42, 2, "43003002", "Károli Gáspár - János 3, 1. - 2.<br>Ez éjjel");
        bookmark("b2", KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben");
        note("n1", KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben", "Jó kezdet");
        highlight("h1", KAROLI, 0, 0, "1001001", "Károli Gáspár - Mózes I. 1, 1.<br>Kezdetben", 2);
        highlight("h1", KAROLI, 0, 0, "1001002", "Károli Gáspár - Mózes I. 1, 2.<br>A föld", 2);
        Bookmark_Note_SelectPoem_Activity screen = open();
        // The positive button leaves all three bookmark rows in place.
        delete(screen, 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, shown(screen).size());
        // The negative button deletes row 2. The count drops from 3 to 1, so its b1 partner went
        // with it and only the b2 row stays.
        delete(screen, 2, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Könyvjelzők (1)", title(screen));
        assertEquals(Arrays.asList("Károli Gáspár - Mózes I. 1, 1.\nKezdetben"), shown(screen));

        Screens.tapText(screen.findViewById(R.id.LL_profile_tabs), "Jegyzetek");
        // Deleting the only note drops the count to 0 and brings the empty text to the front.
        delete(screen, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Jegyzetek (0)", title(screen));
        assertEquals(Arrays.asList(EMPTY), shown(screen));

        // A highlight goes verse by verse.
        Screens.tapText(screen.findViewById(R.id.LL_profile_tabs), "Kiemelések");
        // Unlike the b1 bookmarks, only the tapped verse of h1 goes, and its other verse stays in
        // the list.
        delete(screen, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Kiemelések (1)", title(screen));
        assertEquals(Arrays.asList("Károli Gáspár - Mózes I. 1, 1.\nKezdetben"), shown(screen));
    }
}
