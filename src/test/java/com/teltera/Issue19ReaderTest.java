package com.teltera;

import static com.teltera.Issue6ReaderTest.body;
import static com.teltera.Issue6ReaderTest.heading;
import static com.teltera.Issue6ReaderTest.launcher;
import static com.teltera.Issue6ReaderTest.openRow;
import static com.teltera.Issue6ReaderTest.select;
import static com.teltera.Issue6SearchTest.hit;
import static com.teltera.Issue6SearchTest.hits;
import static com.teltera.Issue6SearchTest.search;
import static com.teltera.Issue6SearchTest.searchPanel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.teltera._utils.translations.Constans;
import com.teltera.item.Item_Category;
import com.teltera.reader.ReaderBible_Activity;

import hu.teltera.szentbiblia.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reader's chapters and same verses when a verse has no text, and its search: paging one book
 * and all books to the last hit, the highlight, the list while a new search runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue19ReaderTest {

    /**
     * The name is looked up in translationsArray. A name not listed there gives index -1.
     */
    static void translation(ReaderBible_Activity reader, String name) {
        ((Spinner) reader.findViewById(R.id.spinnerSearchTranslation)).setSelection(Arrays.asList(Constans.translationsArray).indexOf(name));
        Screens.idle();
    }

    /**
     * Scrolls the hits until this holds.
     */
    static void scrollUntil(ListView list, BooleanSupplier condition) throws Exception {
        Screens.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void aChapterStartingWithAVerseWithoutTextOpensAndFindsItsSameVerses() throws Exception {
        // Krónikák 1, 2,1 has no text in the Szent István sample.
        ReaderBible_Activity reader = openRow("Szent István Társulat", "12", "1");
        assertEquals("Krónikák 1. könyve 2. fejezet / Szent István Társulat", heading(reader));
        assertTrue(body(reader).contains("<sup>2. </sup>Mintaszöveg: Krónikák 1. könyve, 2. fejezet."));

        // 13002001 is book 13, chapter 2, verse 1.
        select(reader, "13002001");
        reader.findViewById(R.id.btnSamePoems).performClick();
        ListView list = reader.findViewById(R.id.listViewSamePoems);
        Screens.waitFor(() -> list.getAdapter() != null);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listitem_profile_content)).getText() + "|";
        }
        // Three translations have the verse. The row for the one without text shows an empty body.
        assertEquals(rows, 3, list.getAdapter().getCount());
        assertTrue(rows, rows.contains("(Szent István Társulat) Krónikák 1. könyve 2,1\n\n|"));
    }

    @Test
    public void anAccentKeptSearchHighlightsTheTextAsTyped() throws Exception {
        ReaderBible_Activity reader = searchPanel(launcher());
        // Keeps accents, so the highlight must wrap "féljek?" as typed, question mark included.
        reader.findViewById(R.id.cb_bible_ekezetes).performClick();
        ((Spinner) reader.findViewById(R.id.spinnerSearchBook)).setSelection(5);
        ListView list = search(reader, "féljek?");
        Screens.waitFor(() -> hits(list) == 1);
        // The list's adapter wraps the one that holds the items.
        Item_Category found = (Item_Category) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertTrue(found.getCatName(), found.getCatName().endsWith("kitől <font color='#ff0000'>féljek?</font> </small>"));
    }

    @Test
    public void aOneBookSearchAfterAnAllBooksSearchPagesToItsLastHit() throws Exception {
        ReaderBible_Activity reader = searchPanel(launcher());
        // The all-books search runs first, so the one-book search that follows must still page on
        // to its own last hit.
        ListView list = search(reader, "Nikodémus");
        Screens.waitFor(() -> hits(list) == 1 && list.getCount() == 1);

        // Revelation in the Vida sample: 22 chapters of one verse each, two full pages.
        translation(reader, "Vida Sándor");
        ((Spinner) reader.findViewById(R.id.spinnerSearchBook)).setSelection(27);
        search(reader, "Mintaszöveg");
        // The third page finds no more and closes its loader.
        scrollUntil(list, () -> hits(list) > 11 && list.getCount() == hits(list) && !ShadowDialog.getLatestDialog().isShowing());
        // 22 hits over pages of 11. Index 21 is the last one, chapter 22.
        assertEquals(22, hits(list));
        assertTrue(hit(list, 21).startsWith("Jelenések könyve 22,1 "));
    }

    @Test
    public void anAllBooksSearchPagesOnThroughBooksOfAnyVerseId() throws Exception {
        // In the 73-book order Tóbiás, Judit and the Makkabeus books come before Eszter and Jób,
        // whose verse ids are lower.
        ReaderBible_Activity reader = searchPanel(launcher());
        translation(reader, "Szent István Társulat");
        ListView list = search(reader, "Mintaszöveg");
        // More than 22 hits means paging went past Makkabeus 2 into Jób, even though Jób's verse
        // id is lower.
        scrollUntil(list, () -> hits(list) > 22);
        assertTrue(hit(list, 21).startsWith("Makkabeusok 2. könyve 1,1 "));
        assertTrue(hit(list, 22), hit(list, 22).startsWith("Jób könyve 1,1 "));
    }

    @Test
    public void aNewSearchChangesTheShownListOnlyWhenItsHitsArrive() throws Exception {
        ReaderBible_Activity reader = searchPanel(launcher());
        ((Spinner) reader.findViewById(R.id.spinnerSearchBook)).setSelection(43);
        ListView list = search(reader, "Isten");
        // Book index 43 is John, where the sample has six hits for "Isten".
        scrollUntil(list, () -> hits(list) == 6 && list.getCount() == 6);

        search(reader, "Nikodémus");
        // Lets the new search start on the main thread first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        long end = System.currentTimeMillis() + 20000;
        // Waits until the search thread has posted its hits, which is when the main looper has
        // work queued again. It gives up after 20 seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The search thread is done and its hits wait for the main thread: the list's data is as
        // the list was last told.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        Screens.waitFor(() -> hits(list) == 1);
        assertTrue(hit(list, 0).startsWith("János 3,1 "));
    }
}
