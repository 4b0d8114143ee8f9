package com.teltera.search;

import android.content.Intent;
import android.util.Log;

import com.teltera._utils.Utils;
import com.teltera._utils.search.SearchParams;
import com.teltera.item.Item_StoryList;
import com.teltera.storybook.Full_Story_Activity;
import com.teltera.xmlhandler.StoryList_XMLHandler;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A story search hit: the stories of the story file at "path" in the pager of
 * Full_Story_Activity, opened at the found story ("foundOnPage"), with the searched words marked
 * in red in the titles and texts. The non-teaching twin of SearchListTeachingClicked_Activity.
 */
public class SearchListClicked_Activity extends Full_Story_Activity {

    private String searchString;
    private SearchParams searchParams;

    @Override
    protected void loadStories() {
        Intent i = getIntent();
        searchString = i.getStringExtra("search");
        searchParams = i.getParcelableExtra("searchParams");
        // Taken as a page index, not matched against story ids as the base loadStories does.
        firstPage = i.getIntExtra("foundOnPage", 0);

        ArrayList<Item_StoryList> items = new ArrayList<Item_StoryList>();
        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            StoryList_XMLHandler storyXMLHandler = new StoryList_XMLHandler();
            xr.setContentHandler(storyXMLHandler);
            // On any parse error the exception is only logged. items stays empty, so all arrays
            // get length 0 and the pager shows no page.
            xr.parse(new InputSource(getAssets().open(i.getStringExtra("path"))));
            items = storyXMLHandler.getItemsList();
        } catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e);
        }

        int n = items.size();
        // All twelve arrays get the same length n, because the base class reads each of them at
        // every page position.
        allArrayStorylisid = new String[n]; allArrayStorylisChron = new String[n]; allArrayStorylisttitle = new String[n];
        allArrayStorySubtitle = new String[n]; allArrayStorylistdes = new String[n]; allArrayStorylistpassages = new String[n];
        allArrayStorylistdes2 = new String[n]; allArrayStorylistpassages2 = new String[n]; allArrayStorylistdes3 = new String[n];
        allArrayStorylistpassages3 = new String[n]; allArrayStorylistdes4 = new String[n]; allArrayStorylistpassages4 = new String[n];
        for (int j = 0; j < n; j++) {
            Item_StoryList item = items.get(j);
            allArrayStorylisid[j] = item.getStoryId();
            allArrayStorylisChron[j] = item.getStoryChron();
            allArrayStorylisttitle[j] = item.getStoryTitle();
            allArrayStorySubtitle[j] = item.getStorySubTitle();
            allArrayStorylistdes[j] = item.getStoryDes();
            allArrayStorylistpassages[j] = item.getStoryPassages();
            allArrayStorylistdes2[j] = item.getStoryDes2();
            allArrayStorylistpassages2[j] = item.getStoryPassages2();
            allArrayStorylistdes3[j] = item.getStoryDes3();
            allArrayStorylistpassages3[j] = item.getStoryPassages3();
            allArrayStorylistdes4[j] = item.getStoryDes4();
            allArrayStorylistpassages4[j] = item.getStoryPassages4();
        }
    }

    @Override
    protected String pageTitle(int position) {
        // Titles are marked only when searchParams.searchInCimek is set; the text is always
        // marked.
        return searchParams.searchInCimek ? highlight(super.pageTitle(position)) : super.pageTitle(position);
    }

    @Override
    protected String pageText(int position) {
        return highlight(super.pageText(position));
    }

    /**
     * Marks the search text in red: literally (ignoring case, accented capitals too, as the search
     * does) when the search kept accents, else with any accent on its vowels. A match inside a tag
     * (followed by a '>' before any '<') is left alone.
     */
    private String highlight(String text) {
        if (searchParams.ekezetesen) {
            // Pattern.quote makes regex characters in the search literal, and $0 puts back the
            // match in its own case. Example: searching "b" in "<b>b</b>" marks only the middle b.
            // Both b's of the tags are followed by a '>' before any '<'.
            return text.replaceAll("(?iu)" + Pattern.quote(searchString) + "(?![^<]*>)", "<font color='#ff0000'>$0</font>");
        }
        // The replacement uses group 1, so the generated pattern must capture the whole match in
        // its first group.
        return text.replaceAll(Utils.generateAccentPatternFromString(searchString) + "(?![^<]*>)", "<font color='#ff0000'>$1</font>");
    }
}
