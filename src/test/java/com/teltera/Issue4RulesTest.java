/*
 * Robolectric tests of the rules the story screens rest on. They check how StoryList_XMLHandler
 * turns story XML into items, that a tapped row opens its own story after resorting, that the
 * story page's HTML follows the stored font size and night mode, and that a favourite opened from
 * the favourites list can be removed and added back. The story helpers are imported statically
 * from Issue4StoriesTest.
 */
package com.teltera;

import static com.teltera.Issue4StoriesTest.favouriteTitles;
import static com.teltera.Issue4StoriesTest.open;
import static com.teltera.Issue4StoriesTest.openFavourites;
import static com.teltera.Issue4StoriesTest.openStory;
import static com.teltera.Issue4StoriesTest.prefs;
import static com.teltera.Issue4StoriesTest.rows;
import static com.teltera.Issue4StoriesTest.shownPage;
import static com.teltera.Issue4StoriesTest.shownTitle;
import static com.teltera.Issue4StoriesTest.star;
import static com.teltera.Issue4StoriesTest.tap;
import static com.teltera.Issue4StoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.teltera.item.Item_StoryList;
import com.teltera.storybook.Favorite_Activity;
import com.teltera.storybook.Full_Story_Activity;
import com.teltera.xmlhandler.StoryList_XMLHandler;

import hu.teltera.szentbiblia.R;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the story jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue4RulesTest {

    @Test
    public void theParserKeepsFileOrderAndGivesEmptyTextForMissingFields() throws Exception {
        StoryList_XMLHandler handler = new StoryList_XMLHandler();
        // Two stories: the first has only an id and an escaped title; the second has an id, a
        // CDATA body and an empty des2 element.
        SAXParserFactory.newInstance().newSAXParser().parse(new org.xml.sax.InputSource(new StringReader(
                "<stories><story><story_id>9</story_id><story_title>Zsolt &amp; Ábel</story_title></story>"
                        + "<story><story_id>1</story_id><story_des><![CDATA[<b>A</b>]]></story_des><story_des2/></story></stories>")),
                handler);
        List<Item_StoryList> stories = handler.getItemsList();
        assertEquals(2, stories.size());
        Item_StoryList first = stories.get(0);
        assertEquals("9", first.getStoryId());
        // The entity must come back decoded.
        assertEquals("Zsolt & Ábel", first.getStoryTitle());
        // Every field absent from the XML must read as an empty string, never null.
        for (String missing : Arrays.asList(first.getStoryChron(), first.getStorySubTitle(), first.getStoryImage(),
                first.getStoryDes(), first.getStoryPassages(), first.getStoryDes2(), first.getStoryPassages2(),
                first.getStoryDes3(), first.getStoryPassages3(), first.getStoryDes4(), first.getStoryPassages4())) {
            assertEquals("", missing);
        }
        assertEquals("1", stories.get(1).getStoryId());
        // CDATA keeps its markup as plain text.
        assertEquals("<b>A</b>", stories.get(1).getStoryDes());
        assertEquals("", stories.get(1).getStoryDes2());
        // The first story's title must not carry over to the second, so each story's fields start
        // empty.
        assertEquals("", stories.get(1).getStoryTitle());
    }

    @Test
    public void aStoryTappedAfterResortingOpensOnItself() {
        Activity list = open(Screens.launcher(), R.string.category_father);
        // Time order puts story 103 first and title order puts 101 third; each tapped row must
        // open that same story, not whatever sat in that row before the sort.
        tap(list, R.id.btn_sort_chron);
        shadowOf(rows(list)).performItemClick(0);
        assertEquals("Kezdetben teremtette Isten", shownTitle(Screens.next(list, Full_Story_Activity.class)));
        tap(list, R.id.btn_sort_abc);
        shadowOf(rows(list)).performItemClick(2);
        assertEquals("Vándorlás az ígéret földjére", shownTitle(Screens.next(list, Full_Story_Activity.class)));
    }

    @Test
    public void thePageUsesTheFontSizeAndNightModeAndSkipsEmptyParts() {
        // Font size 10 and light false, meaning night mode, are stored before the story opens, so
        // the page is built with them.
        prefs().edit().putInt("fontSize", 10).putBoolean("light", false).commit();
        Full_Story_Activity story = openStory(R.string.category_father, 1);
        assertEquals("Kezdetben teremtette Isten", shownTitle(story));
        WebView web = shownPage(story).findViewById(R.id.webView1);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // At this setting the page text is white, with font size 20px and line height 28px.
        assertTrue(html, html.contains("color: #ffffff; line-height:28px; font-size:20px"));
        assertTrue(html, html.contains("Kezdetben teremtette Isten az eget") && html.contains("<b>1Móz 1,1-2,3</b>"));
        // Empty passage fields must not leave an empty bold element behind.
        assertFalse(html, html.contains("<b></b>"));
    }

    @Test
    public void aFavouriteOpenedFromTheFavouritesCanBeRemovedAndAddedAgain() {
        // Row 2 of the Jesus list in title order is story 20101.
        Full_Story_Activity story = openStory(R.string.category_jesus, 2);
        tap(story, R.id.btn_favadd);
        Favorite_Activity favourites = openFavourites().get();
        shadowOf((ListView) favourites.findViewById(R.id.listView_fav)).performItemClick(0);
        // The favourites send no chronology, but the subtitles, which the header shows.
        Full_Story_Activity favourite = Screens.next(favourites, Full_Story_Activity.class);
        // The header shows this story's subtitle.
        assertEquals("Betlehemi éjszaka", text(favourite, R.id.filetree));
        // The first tap removes the favourite and the second adds it back.
        tap(favourite, R.id.btn_favadd);
        assertEquals(R.drawable.favourite, star(favourite));
        tap(favourite, R.id.btn_favadd);
        assertEquals("Hozzáadva a kedvencekhez.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.addedfavourite, star(favourite));
        favourites = openFavourites().get();
        // Adding it back must not make a second entry.
        assertEquals(Arrays.asList("Megszületik a Megváltó"), favouriteTitles(favourites));
        ListView list = favourites.findViewById(R.id.listView_fav);
        assertEquals("Betlehemi éjszaka", text(list.getChildAt(0), R.id.text_storysubname));
    }
}
