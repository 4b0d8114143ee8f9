/*
 * Robolectric tests that drive the history screen's search as a user would: type a term, start it
 * with Enter or the search button, then check the hit list's header, its row texts, the coloured
 * spans and the story page opened from a hit. Search options live in shared preferences
 * (cbEkezetes, cbCimekben, cbTartalomban, cbIgehelyekben). The tests write these before a search
 * or change them through the option checkboxes between searches. The static search helper is
 * shared with the teachings tests, which pass their own hit-list class. It returns null when the
 * app answers with a toast instead of opening a list.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltera._utils.Utils;
import com.teltera.history.SubCategoryHistory_Activity;
import com.teltera.search.SearchListClicked_Activity;
import com.teltera.search.SearchList_Activity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching the history stories from the history screen, as a user types and taps. "király" is in
 * the title of 40102 and in the text of 40101; "Dávid" only in the passages of 40101.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue5HistorySearchTest {

    /**
     * Expected row for a title hit: the title, a space, a newline and the bare period name, with
     * no snippet, because the match is in the title.
     */
    static final String KING_TITLE = "Felépül Salamon király temploma \nAz ószövetségi idők";

    @Test
    public void enterFindsWordsWithoutAccentsAndOpensAHitHighlighted() throws Exception {
        SubCategoryHistory_Activity history = Issue5HistoryTest.openHistory();
        // Accent-sensitive search is off by default, so the unaccented "kiraly" matches "király".
        Activity hits = search(history, "kiraly", false);
        assertEquals("Keresés", Issue4StoriesTest.text(hits, R.id.filetree));
        // The header shows the term as typed in Hungarian quotes, then the count: 2, one title hit
        // (40102) and one text hit (40101).
        assertEquals("Keresett kifejezés: „kiraly”\n2 találat", Issue4StoriesTest.text(hits, R.id.tvSearchResults));
        List<String> rows = Issue5HistoryTest.rowTexts(list(hits));
        assertEquals(KING_TITLE, rows.get(0));
        // A text hit puts the period in parentheses and adds a quoted snippet that starts at the
        // match.
        assertTrue(rows.get(1), rows.get(1).startsWith("Pásztorfiú az óriás ellen \n(Az ószövetségi idők)\n„király katonái"));

        SearchListClicked_Activity story = openHit(hits, 1);
        assertEquals("Pásztorfiú az óriás ellen", Issue4StoriesTest.shownTitle(story));
        // In the opened story the match is wrapped in a red font tag, with the accents taken from
        // the story text rather than the term.
        assertTrue(Issue5TeachingsTest.pageHtml(story).contains("Saul <font color='#ff0000'>király</font> katonái"));
        story = openHit(hits, 0);
        // Opening the title hit colours the word in the page's title view instead.
        assertEquals(Arrays.asList("király"), coloured(Issue4StoriesTest.shownPage(story).findViewById(R.id.text_storytitle)));
    }

    @Test
    public void bothWaysSearchWithAccentsWhenTheSettingSaysSo() throws Exception {
        // With accents required, "kiraly" no longer equals "király", so Enter and the button both
        // end in the no-hit toast.
        Issue4StoriesTest.prefs().edit().putBoolean("cbEkezetes", true).commit();
        SubCategoryHistory_Activity history = Issue5HistoryTest.openHistory();
        assertNull(search(history, "kiraly", false));
        assertEquals("Nincs találat.", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion reads the toast from the second attempt, not one left over
        // from the first.
        ShadowToast.reset();
        assertNull(search(history, "kiraly", true));
        assertEquals("Nincs találat.", ShadowToast.getTextOfLatestToast());

        // Case is still ignored in accent-sensitive mode: the upper-case accented term finds the
        // same hits.
        Activity hits = search(history, "KIRÁLY", true);
        assertEquals(KING_TITLE, Issue5HistoryTest.rowTexts(list(hits)).get(0));
        SearchListClicked_Activity story = openHit(hits, 1);
        assertEquals("Pásztorfiú az óriás ellen", Issue4StoriesTest.shownTitle(story));
        assertTrue(Issue5TeachingsTest.pageHtml(story).contains("Saul <font color='#ff0000'>király</font> katonái"));
    }

    @Test
    public void everyHitIsLabelledWithItsPeriod() throws Exception {
        // The unaccented "jeruzsalem" finds stories in all three periods. The rows keep the order
        // the app lists them in.
        List<String> rows = Issue5HistoryTest.rowTexts(list(search(Issue5HistoryTest.openHistory(), "jeruzsalem", false)));
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Felépül Salamon király temploma \n(Az ószövetségi idők)\n„"));
        assertTrue(rows.get(1), rows.get(1).startsWith("János a Jordán partján \n(Az újszövetségi idők)\n„"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Pünkösd napja \n(Az egyház kezdetei)\n„"));
        // This title hit comes last and, like every title hit, has no snippet.
        assertEquals("Virágvasárnap Jeruzsálemben \nAz újszövetségi idők", rows.get(3));
    }

    @Test
    public void aTermUnderThreeCharactersIsRefused() throws Exception {
        SubCategoryHistory_Activity history = Issue5HistoryTest.openHistory();
        // The term is trimmed before its length is checked, so " ki " (four characters, two
        // letters) is refused just like "ki".
        assertNull(search(history, " ki ", false));
        assertEquals("Legalább 3 karaktert írj be!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(search(history, "ki", true));
        assertEquals("Legalább 3 karaktert írj be!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCheckBoxesChooseWhereToSearch() throws Exception {
        SubCategoryHistory_Activity history = Issue5HistoryTest.openHistory();
        Issue4StoriesTest.tap(history, R.id.btnSearchOptions);
        // Waits until the options panel is really shown, so the checkbox taps below land on
        // visible views.
        Screens.waitFor(() -> history.findViewById(R.id.LLSearchOptions).isShown());
        Issue4StoriesTest.tap(history, R.id.cbCimekben);
        // Unticking a box is written straight to its preference. Here titles are dropped, so the
        // title hit 40102 disappears and only the text hit stays.
        assertEquals(false, Issue4StoriesTest.prefs().getBoolean("cbCimekben", true));
        List<String> rows = Issue5HistoryTest.rowTexts(list(search(history, "király", false)));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Pásztorfiú az óriás ellen"));

        // With content also off, only passages are searched. "Dávid" appears only in 40101's
        // passages, giving one snippet-less row. "király" is in no passage, so it finds nothing.
        Issue4StoriesTest.tap(history, R.id.cbTartalomban);
        assertEquals(Arrays.asList("Pásztorfiú az óriás ellen \nAz ószövetségi idők"),
                Issue5HistoryTest.rowTexts(list(search(history, "Dávid", false))));
        assertNull(search(history, "király", false));

        // Passages off and content back on, with titles still off: "Dávid" is in neither titles
        // nor text, so the search answers with the no-hit toast.
        Issue4StoriesTest.tap(history, R.id.cbIgehelyekben);
        Issue4StoriesTest.tap(history, R.id.cbTartalomban);
        assertNull(search(history, "Dávid", true));
        assertEquals("Nincs találat.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A hit in a text is shown with a snippet of it, the match coloured: from the match on, or,
     * near the end of the text, the part before and up to the match.
     */
    @Test
    public void theSnippetColoursExactlyTheMatch() throws Exception {
        // Titles off, so 40102's title hit drops out and row() finds exactly one row.
        Issue4StoriesTest.prefs().edit().putBoolean("cbCimekben", false).commit();
        SubCategoryHistory_Activity history = Issue5HistoryTest.openHistory();
        TextView row = row(search(history, "kiraly", false));
        // Here the snippet runs from the match onward and is cut with an ellipsis inside the
        // quotes.
        assertTrue(row.getText().toString(), row.getText().toString().endsWith("„király katonái közül senki sem mert kiállni ellene. Ekkor egy fiatal pásztorfiú jelentkezett, aki a ...”"));
        assertEquals(Arrays.asList("király"), coloured(row));

        row = row(search(history, "pasztorfiu", false));
        // This match lies near the end of the text, so the snippet ends at the match and begins
        // mid-word.
        assertTrue(row.getText().toString(), row.getText().toString().endsWith("„ael seregét, és Saul király katonái közül senki sem mert kiállni ellene. Ekkor egy fiatal pásztorfiú ...”"));
        assertEquals(Arrays.asList("pásztorfiú"), coloured(row));

        // With accents required, the accented term colours the same single word.
        Issue4StoriesTest.prefs().edit().putBoolean("cbEkezetes", true).commit();
        assertEquals(Arrays.asList("pásztorfiú"), coloured(row(search(history, "pásztorfiú", false))));
    }

    @Test
    public void accentFoldingCoversTheHungarianVowels() {
        // normalize lower-cases the text and strips the accents from every Hungarian vowel,
        // including the double-acute ő and ű.
        assertEquals("aeiooouuu kiraly", Utils.normalize("ÁÉÍÓÖŐÚÜŰ Király"));
        // The pattern built from folded letters matches each accented or capital variant of them.
        String pattern = Utils.generateAccentPatternFromString("aeiooouuu");
        assertTrue("áéíóöőúüű".matches(pattern));
        assertTrue("AEIOOOuuu".matches(pattern));
        assertTrue("ÁÉÍÓ".matches(Utils.generateAccentPatternFromString("aeio")));
        // The pattern has one capturing group over the whole word, so $1 keeps each match's own
        // case and accents.
        assertEquals("Saul <b>KIRÁLY</b> és <b>Király</b>",
                "Saul KIRÁLY és Király".replaceAll(Utils.generateAccentPatternFromString("kiraly"), "<b>$1</b>"));
    }

    // ---- steps ----

    static Activity search(Activity history, String words, boolean byButton) throws InterruptedException {
        // History searches open SearchList_Activity.
        return search(history, words, byButton, SearchList_Activity.class);
    }

    /**
     * Types the words into the search field (which so has the focus) and starts the search by
     * Enter or by the search button. Returns the hit list it opened, or null when it answered
     * with a toast.
     */
    static <T extends Activity> T search(Activity screen, String words, boolean byButton, Class<T> hitList) throws InterruptedException {
        EditText field = screen.findViewById(R.id.edittextSearch);
        field.requestFocus();
        // Makes the activity report the field as its current focus, as it would after a user
        // tapped into it.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(words);
        // The count is taken before starting, so a toast from an earlier search is not mistaken
        // for this one's answer.
        int toasts = ShadowToast.shownToastCount();
        if (byButton) {
            screen.findViewById(R.id.search_button).performClick();
        } else {
            // Both the down and the up event are sent, as a real key press gives.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // Waits for either outcome: a started activity or a new toast.
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // peek leaves the started intent in place for Screens.next to pick up.
        return shadowOf(screen).peekNextStartedActivity() == null ? null : Screens.next(screen, hitList);
    }

    static ListView list(Activity hits) {
        return hits.findViewById(R.id.main_listview);
    }

    /**
     * The only hit's row text.
     */
    static TextView row(Activity hits) {
        ListView list = list(hits);
        // Rows are laid out only after populateItems; without it the list has no children.
        shadowOf(list).populateItems();
        // Fails unless the search gave exactly one hit.
        assertEquals(1, list.getChildCount());
        return list.getChildAt(0).findViewById(R.id.text_cattitle);
    }

    static SearchListClicked_Activity openHit(Activity hits, int row) {
        // The row index counts from the top of the list as shown.
        shadowOf(list(hits)).performItemClick(row);
        return Screens.next(hits, SearchListClicked_Activity.class);
    }

    /**
     * The coloured parts of a shown text: the highlighted search words.
     */
    static List<String> coloured(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<String> parts = new ArrayList<String>();
        // Collects each ForegroundColorSpan over the whole text, in the order getSpans returns
        // them. Plain text with no colour gives an empty list, and the cast fails if the text is
        // not Spanned.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            parts.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return parts;
    }
}
