/*
 * Robolectric tests of the history and teaching searches. One checks the three-letter minimum of
 * the history search button when no view has focus. The others check the red font mark on hits
 * whose term was typed without accents. After searching, each test opens a hit and reads its page
 * HTML or coloured spans.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.teltera.history.SubCategoryHistory_Activity;
import com.teltera.search.SearchListTeachingClicked_Activity;
import com.teltera.search.SearchListTeaching_Activity;

import hu.teltera.szentbiblia.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 13: the history search button with nothing focused, and the marks on hits found without
 * accents.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue13SearchTest {

    @Test
    public void theHistorySearchButtonWithNothingFocusedAsksForThreeLetters() {
        SubCategoryHistory_Activity history = Issue5HistoryTest.openHistory();
        // Checking for no focus first makes sure the click below runs with getCurrentFocus
        // returning null, the case under test.
        assertNull(history.getCurrentFocus());
        ((EditText) history.findViewById(R.id.edittextSearch)).setText("ab");
        history.findViewById(R.id.search_button).performClick();
        assertEquals("Legalább 3 karaktert írj be!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHistoryHitFoundWithoutAccentsIsMarkedInCapitals() throws Exception {
        // Each pair is the term as typed and the text expected inside the red tag, as it stands on
        // the page; for example, otven must mark Ötven.
        String[][] words = {{"otven", "Ötven"}, {"uram", "Uram"}};
        for (String[] word : words) {
            Activity hits = Issue5HistorySearchTest.search(Issue5HistoryTest.openHistory(), word[0], true);
            String page = Issue5TeachingsTest.pageHtml(Issue5HistorySearchTest.openHit(hits, 0));
            assertTrue(page, page.contains("<font color='#ff0000'>" + word[1] + "</font>"));
        }
    }

    @Test
    public void aTeachingFoundWithoutAccentsIsMarkedWithTheSettingNeverStored() throws Exception {
        SearchListTeaching_Activity hits = Issue5HistorySearchTest.search(Issue5TeachingsTest.openTeachings(), "imadsag", true,
                SearchListTeaching_Activity.class);
        assertEquals(Arrays.asList("Tanítás az imádságról\n"), Issue5HistoryTest.rowTexts(Issue5TeachingsTest.list(hits)));
        // The single hit row must show the teaching_710201 drawable as its thumbnail.
        assertEquals(R.drawable.teaching_710201, Issue5TeachingsTest.thumb(Issue5TeachingsTest.list(hits).getChildAt(0)));
        shadowOf(Issue5TeachingsTest.list(hits)).performItemClick(0);
        SearchListTeachingClicked_Activity page = Screens.next(hits, SearchListTeachingClicked_Activity.class);
        TextView title = Issue5TeachingsTest.shownPage(page).findViewById(R.id.text_storytitle);
        assertEquals("Tanítás az imádságról", title.getText().toString());
        // Only the accented word inside the title is coloured, not the whole title.
        assertEquals(Arrays.asList("imádság"), Issue5HistorySearchTest.coloured(title));
    }
}
