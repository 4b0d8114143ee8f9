/*
 * Robolectric tests of the search screens, fed either built intents or real searches. They open
 * 502-row hit lists of history and teaching hits, check history snippets near a text's start and
 * end, and check a teaching hit's subtitle and back behaviour. They also check a video teaching
 * page's iframe and the written and video teaching lists opened without their file. The intent
 * extras xmls, search, searchParams, path and foundOnPage link the hit lists to the hit pages.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teltera._utils.search.SearchParams;
import com.teltera._utils.search.XmlDescription;
import com.teltera._utils.search.XmlTeachingsDescription;
import com.teltera.history.SubCategoryHistory_Activity;
import com.teltera.search.SearchListTeachingClicked_Activity;
import com.teltera.search.SearchListTeaching_Activity;
import com.teltera.search.SearchList_Activity;
import com.teltera.teachings.SubCategoryTeachingsWord_Activity;
import com.teltera.teachings.SubCategoryTeachingsYoutube_Activity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 18: the hit lists, the snippets of history hits, a teaching hit's pages, and the written
 * and video teaching lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue18SearchTest {

    @Test
    public void longHitListsOpenEveryRowAndShowTheTermAsTyped() {
        ArrayList<Parcelable> stories = new ArrayList<Parcelable>();
        ArrayList<Parcelable> teachings = new ArrayList<Parcelable>();
        // Each of the 502 entries carries its loop index as the last constructor argument, which
        // row 501's click must pass back as foundOnPage 501.
        for (int i = 0; i < 502; i++) {
            stories.add(new XmlDescription("Pásztorfiú az óriás ellen", "history/categoryitem_401.xml", i));
            teachings.add(new XmlTeachingsDescription("teaching_710101", "Tamás kételyei", "teachings/categoryitem_7101.xml", i));
        }
        Object[][] lists = {{SearchList_Activity.class, stories, "history/categoryitem_401.xml"},
                {SearchListTeaching_Activity.class, teachings, "teachings/categoryitem_7101.xml"}};
        for (Object[] list : lists) {
            // The term contains angle brackets, and the header below must show it exactly as
            // typed.
            Intent intent = new Intent().putParcelableArrayListExtra("xmls", (ArrayList<Parcelable>) list[1])
                    .putExtra("search", "Ádám <és> Éva").putExtra("searchParams", new SearchParams(true, true, true, false));
            Activity hits = Robolectric.buildActivity((Class<Activity>) list[0], intent).setup().get();
            // The header quotes the term and counts all 502 entries.
            assertEquals("Keresett kifejezés: „Ádám <és> Éva”\n502 találat", Issue4StoriesTest.text(hits, R.id.tvSearchResults));
            // The last row, 501, is clicked to check that rows far down a long list still open
            // their page.
            shadowOf((ListView) hits.findViewById(R.id.main_listview)).performItemClick(501);
            Intent opened = shadowOf(hits).getNextStartedActivity();
            // The opened page gets that row's file path and its index as foundOnPage.
            assertEquals(list[2], opened.getStringExtra("path"));
            assertEquals(501, opened.getIntExtra("foundOnPage", 0));
        }
    }

    /**
     * A snippet of a text shorter than its window, and of a long term near the end of a text.
     */
    @Test
    public void snippetsShowShortTextsAndTheirFirstCharacter() throws Exception {
        SubCategoryHistory_Activity history = Issue5HistoryTest.openHistory();
        // The term is typed without accents, and the snippet must still colour the accented word
        // közösségben.
        TextView row = Issue5HistorySearchTest.row(Issue5HistorySearchTest.search(history, "kozossegben", false));
        // This text is shorter than the snippet window, so it is quoted whole and ends with the
        // added dots.
        assertTrue(row.getText().toString(), row.getText().toString().endsWith("„A hívők kitartottak az apostolok tanításában, a közösségben ...”"));
        assertEquals(Arrays.asList("közösségben"), Issue5HistorySearchTest.coloured(row));

        // A long term near the end of a text: the snippet must start at the term's first
        // character, keep the space after the opening quote, and end with the dots.
        String end = "kiállni ellene. Ekkor egy fiatal pásztorfiú jelentkezett, aki a testvéreinek vitt élelmet a táborba";
        row = Issue5HistorySearchTest.row(Issue5HistorySearchTest.search(history, end, false));
        assertTrue(row.getText().toString(), row.getText().toString().endsWith("„ " + end + "....”"));
        assertEquals(Arrays.asList(end), Issue5HistorySearchTest.coloured(row));
    }

    @Test
    public void aTeachingHitShowsTheShownPagesSubtitleAndBackBlanksThatPage() throws Exception {
        SearchListTeaching_Activity hits = Issue5HistorySearchTest.search(Issue5TeachingsTest.openTeachings(), "hit", false,
                SearchListTeaching_Activity.class);
        shadowOf(Issue5TeachingsTest.list(hits)).performItemClick(0);
        SearchListTeachingClicked_Activity page = Screens.next(hits, SearchListTeachingClicked_Activity.class);
        // The hit opens on the page where the term was found; moving to page 0 must switch the
        // subtitle to that page's own.
        assertEquals("Amikor minden inog", Issue4StoriesTest.text(page, R.id.filetree));
        ((ViewPager) page.findViewById(R.id.story_viewpager)).setCurrentItem(0, false);
        Screens.idle();
        assertEquals("Látni vagy bízni?", Issue4StoriesTest.text(page, R.id.filetree));

        WebView shown = Issue5TeachingsTest.shownPage(page).findViewById(R.id.webView1);
        // Going back must load about:blank into the page's WebView, so the old page is no longer
        // shown.
        Issue4StoriesTest.tap(page, R.id.btn_backicondetails);
        assertEquals("about:blank", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void aVideoHitKeepsItsLinkWhole() {
        // A video teaching page searched for "video": the iframe's link must come out whole, not
        // cut or marked by the highlight.
        Intent intent = new Intent().putExtra("path", "teachings_youtube/categoryitem_7201.xml").putExtra("search", "video")
                .putExtra("searchParams", new SearchParams(true, false, true, false)).putExtra("foundOnPage", 0);
        Activity page = Robolectric.buildActivity(SearchListTeachingClicked_Activity.class, intent).setup().get();
        String html = Issue5TeachingsTest.pageHtml(page);
        assertTrue(html, html.contains("<iframe src='https://video.example/embed/720101'"));
    }

    @Test
    public void teachingListsOpenEmptyWithoutTheirFileAndAreLetGoWhenClosed() {
        // A written teaching list is opened for id 79, which has no file, and must show no rows.
        Intent intent = new Intent().putExtra("id", "79").putExtra("catName", "Írott tanítások");
        ActivityController<SubCategoryTeachingsWord_Activity> written = Robolectric.buildActivity(SubCategoryTeachingsWord_Activity.class, intent).setup();
        assertEquals(0, Issue5TeachingsTest.list(written.get()).getCount());
        // Destroying each screen must leave its static mContext null.
        written.destroy();
        assertNull(SubCategoryTeachingsWord_Activity.mContext);
        Robolectric.buildActivity(SubCategoryTeachingsYoutube_Activity.class).setup().destroy();
        assertNull(SubCategoryTeachingsYoutube_Activity.mContext);
    }
}
