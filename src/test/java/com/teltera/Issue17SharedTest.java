/*
 * Robolectric tests of shared helpers. They cover StringCutter when an end marker is missing, and
 * the marking of a term typed without accents that ends in a question mark. They also check that
 * Utils' loader dialog shows again after being hidden through its activity.
 */
package com.teltera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.teltera._utils.StringCutter;
import com.teltera._utils.Utils;
import com.teltera.search.SearchListTeachingClicked_Activity;
import com.teltera.search.SearchListTeaching_Activity;
import com.teltera.storybook.Category_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 17: the shared cutting, accent-pattern and loader-dialog code.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue17SharedTest {

    @Test
    public void aBeginMarkerWithoutItsEndCutsNothing() {
        // The text has <b_id> but no </b_id>, so the single cut returns an empty string; in the
        // array form <v>1</v> is complete and the trailing <v>2 is dropped, leaving just "1".
        assertEquals("", StringCutter.INSTANCE.cutFromString("<b_id>12", "<b_id>", "</b_id>", 0));
        assertArrayEquals(new String[]{"1"},
                StringCutter.INSTANCE.cutFromStringArray("<v>1</v><v>2", "<v>", "</v>", 0));
    }

    @Test
    public void aHitFoundWithoutAccentsIsMarkedWithItsQuestionMark() throws Exception {
        // The term ends in '?', and the mark below must wrap the accented word together with that
        // question mark.
        SearchListTeaching_Activity hits = Issue5HistorySearchTest.search(Issue5TeachingsTest.openTeachings(), "feltek?", false,
                SearchListTeaching_Activity.class);
        shadowOf(Issue5TeachingsTest.list(hits)).performItemClick(0);
        String page = Issue5TeachingsTest.pageHtml(Screens.next(hits, SearchListTeachingClicked_Activity.class));
        assertTrue(page, page.contains("<font color='#ff0000'>féltek?</font>"));
    }

    @Test
    public void theLoaderShowsAgainAfterItWasHiddenThroughItsScreen() {
        Category_Activity launcher = Screens.launcher();
        // hideLoaderDialog with no argument runs first, so no dialog left from launching is still
        // showing.
        Utils.hideLoaderDialog();
        Utils.showLoaderDialog("", "Kérlek várj", launcher);
        Dialog first = ShadowDialog.getLatestDialog();
        Utils.hideLoaderDialog(launcher);
        Utils.showLoaderDialog("", "Kérlek várj", launcher);
        // Showing again after the hide must create a new dialog object, not bring back the first
        // one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is hidden at the end so it does not carry over into other tests.
        Utils.hideLoaderDialog();
    }
}
