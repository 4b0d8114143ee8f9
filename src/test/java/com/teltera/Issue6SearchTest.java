/*
 * Searches the Bible through the reader's search panel: a term typed in, then the search button or
 * Enter, with the hits landing in listViewFoundItems. The list's adapter wraps the real hit
 * adapter and may add a loading row, so hits() reads the wrapped count and the tests wait on that
 * count. A book spinner narrows the search, an accent checkbox kept across openings decides
 * whether unaccented text matches accented verses, and scrolling to the end loads the next page
 * until none are left.
 */
package com.teltera;

import static com.teltera.Issue6ReaderTest.body;
import static com.teltera.Issue6ReaderTest.heading;
import static com.teltera.Issue6ReaderTest.launcher;
import static com.teltera.Issue6ReaderTest.openBible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.teltera.reader.ReaderBible_Activity;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching the Bible in the reader's search panel.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue6SearchTest {

    /**
     * Opens the reader and its search panel with the search options shown.
     */
    static ReaderBible_Activity searchPanel(Category_Activity launcher) {
        // The search icon opens the panel and the menu icon shows its options, the book spinner
        // and the accent checkbox among them. Both taps come before any test touches those
        // options.
        ReaderBible_Activity reader = openBible(launcher);
        reader.findViewById(R.id.iv_reader_search).performClick();
        reader.findViewById(R.id.iv_search_menu).performClick();
        Screens.idle();
        return reader;
    }

    /**
     * Returns the list right after the click without waiting. Hits arrive later, so every caller
     * waits on hits() before asserting.
     */
    static ListView search(ReaderBible_Activity reader, String text) {
        ((EditText) reader.findViewById(R.id.edittextSearch)).setText(text);
        reader.findViewById(R.id.buttonSearch).performClick();
        return reader.findViewById(R.id.listViewFoundItems);
    }

    /**
     * The hits in the list, without the loading row that Paginate adds.
     */
    static int hits(ListView list) {
        // Before any search the list has no adapter and the count is 0. Any other adapter must be
        // a WrapperListAdapter or the cast throws. The wrapped count leaves out the loading row,
        // so list.getCount() can be one more than hits().
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : ((WrapperListAdapter) adapter).getWrappedAdapter().getCount();
    }

    static String hit(ListView list, int position) {
        // Builds a fresh row from the outer adapter with no view to reuse, which works for rows
        // that are not on screen as well.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text_cattitle)).getText().toString();
    }

    @Test
    public void searchInOneBookOpensTheHitHighlighted() throws Exception {
        ReaderBible_Activity reader = searchPanel(launcher());
        ((Spinner) reader.findViewById(R.id.spinnerSearchBook)).setSelection(43);
        ListView list = search(reader, "Isten");
        // Waits for exactly six hits, the number of the term's verses in that book in the test
        // data.
        Screens.waitFor(() -> hits(list) == 6);
        for (int i = 0; i < 6; i++) {
            assertTrue(hit(list, i), hit(list, i).startsWith("János "));
        }
        assertTrue(hit(list, 5).startsWith("János 3,16 \nMert úgy szerette Isten e világot"));

        // Tapping the sixth hit closes the panel and loads that chapter, with the hit verse
        // wrapped in a red font tag after its number.
        shadowOf(list).performItemClick(5);
        Screens.waitFor(() -> reader.findViewById(R.id.RL_search).getVisibility() == View.GONE);
        assertEquals("János 3. fejezet / Károli Gáspár", heading(reader));
        assertTrue(body(reader).contains("<sup>16. </sup><font color='#ff0000'>Mert úgy szerette Isten e világot"));
    }

    @Test
    public void searchInAllBooksLoadsMoreAsTheListScrolls() throws Exception {
        ReaderBible_Activity reader = searchPanel(launcher());
        // With no book chosen the search covers every book. The first load shows 11 hits,
        // beginning with the Bible's first verse.
        ListView list = search(reader, "Isten");
        Screens.waitFor(() -> hits(list) > 0);
        assertEquals(11, hits(list));
        assertTrue(hit(list, 0).startsWith("Mózes I. 1,1 \nKezdetben teremté Isten"));

        // Each poll scrolls to the last row again, since the list grows while the next page loads.
        // The poll ends once a 12th hit exists, which comes from the next book in order.
        Screens.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return hits(list) > 11;
        });
        assertTrue(hit(list, 11).startsWith("Mózes III. 2,1 \n"));
    }

    @Test
    public void accentsDecideTheHitsAndNoHitsShowsItsMessage() throws Exception {
        Category_Activity launcher = launcher();
        ReaderBible_Activity reader = searchPanel(launcher);
        // With the checkbox off, the unaccented term still finds the accented word.
        ListView list = search(reader, "vilagossag");
        Screens.waitFor(() -> hits(list) > 0);
        assertTrue(hit(list, 0).startsWith("Mózes I. 1,3 \nÉs monda Isten: Legyen világosság"));
        // The tap turns the option on. The second reader below finds it checked, so the setting is
        // stored and read when the panel opens.
        reader.findViewById(R.id.cb_bible_ekezetes).performClick();

        ReaderBible_Activity again = searchPanel(launcher);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_bible_ekezetes)).isChecked());
        ListView none = search(again, "vilagossag");
        // With accents required, the same term finds nothing. The no-hits toast appears and no hit
        // reaches the adapter.
        Screens.waitFor(() -> "Nincs találat.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, hits(none));
    }

    @Test
    public void shortTermByEnterShowsItsMessage() throws Exception {
        ReaderBible_Activity reader = searchPanel(launcher());
        EditText field = reader.findViewById(R.id.edittextSearch);
        ListView list = reader.findViewById(R.id.listViewFoundItems);
        // The Enter key-up event runs the same check as the button. A two-letter term gets the
        // minimum-length toast before idle and leaves the adapter null, so no search started.
        field.setText("Is");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("Legalább 3 karaktert írj be!", ShadowToast.getTextOfLatestToast());
        Screens.idle();
        assertNull(list.getAdapter());

        field.setText("Nikodémus");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.waitFor(() -> hits(list) == 1);
        assertTrue(hit(list, 0).startsWith("János 3,1 "));
    }

    @Test
    public void pagingStopsAfterTheLastHit() throws Exception {
        // "világosság" is in 55 verses of the Károli books: five pages and a part.
        ListView list = search(searchPanel(launcher()), "világosság");
        Screens.waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return hits(list) == 55 && list.getCount() == 55;
        });
        // Scrolling to the last hit again and then polling once gives any further load a chance to
        // start. The count staying at 55 shows that no page or loading row came after the last
        // hit.
        list.setSelection(54);
        Screens.waitFor(() -> true);
        assertEquals(55, list.getCount());
        assertTrue(hit(list, 54).startsWith("Jelenések "));
    }
}
