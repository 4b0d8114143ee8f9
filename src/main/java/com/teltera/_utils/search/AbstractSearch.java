/*
 * Shared asset-reading helpers for the search singleton. parseXML runs a SAX parse of one
 * story-list XML asset into items. getSubCategName turns a category id into its display name by
 * parsing the subcategory file that the id's leading digits select. getSubCategId cuts that id out
 * of a story file path. Both parsers read through the static assetManager, which
 * Search.getInstance(AssetManager) must set before either is called; on failure they log a warning
 * and fall back instead of throwing.
 */
package com.teltera._utils.search;

import android.content.res.AssetManager;
import android.util.Log;

import com.teltera.item.Item_Category;
import com.teltera.item.Item_StoryList;
import com.teltera.xmlhandler.StoryList_XMLHandler;
import com.teltera.xmlhandler.SubCategory_XMLHandler;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class AbstractSearch implements SubCategPathes {

    /**
     * Singleton slot and asset source shared by the hierarchy; both are filled together on the
     * first Search.getInstance(AssetManager) call.
     */
    protected static Search instance;
    protected static AssetManager assetManager;

    /**
     * A fresh parser and handler are made per call, so calls share no parser state. Any failure,
     * including a missing asset or a null assetManager, is logged and yields the empty list
     * created first.
     */
    protected ArrayList<Item_StoryList> parseXML(final String fullPath) {
        ArrayList<Item_StoryList> itemsList = new ArrayList<Item_StoryList>();
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
            xr.setContentHandler(myXMLHandler);
            xr.parse(new InputSource(assetManager.open(fullPath)));
            itemsList = myXMLHandler.getItemsList();
        } catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e);
        }

        return itemsList;
    }

    protected String getSubCategName(final String fullPath) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
            xr.setContentHandler(myXMLHandler);
            // Longer prefixes are tested before shorter ones: an id 20301 opens CATEG203 rather
            // than CATEG2, and 50301 opens CATEG50301 rather than CATEG503 or CATEG5. Keep that
            // order when adding files. An id with none of these prefixes parses nothing.
            if (fullPath.startsWith("202"))
                xr.parse(new InputSource(assetManager.open(CATEG202)));
            else if (fullPath.startsWith("203"))
                xr.parse(new InputSource(assetManager.open(CATEG203)));
            else if (fullPath.startsWith("2"))
                xr.parse(new InputSource(assetManager.open(CATEG2)));
            else if (fullPath.startsWith("4"))
                xr.parse(new InputSource(assetManager.open(CATEG4)));
            else if (fullPath.startsWith("50302"))
                xr.parse(new InputSource(assetManager.open(CATEG50302)));
            else if (fullPath.startsWith("50301"))
                xr.parse(new InputSource(assetManager.open(CATEG50301)));
            else if (fullPath.startsWith("504"))
                xr.parse(new InputSource(assetManager.open(CATEG504)));
            else if (fullPath.startsWith("505"))
                xr.parse(new InputSource(assetManager.open(CATEG505)));
            else if (fullPath.startsWith("503"))
                xr.parse(new InputSource(assetManager.open(CATEG503)));
            else if (fullPath.startsWith("502"))
                xr.parse(new InputSource(assetManager.open(CATEG502)));
            else if (fullPath.startsWith("501"))
                xr.parse(new InputSource(assetManager.open(CATEG501)));
            else if (fullPath.startsWith("5"))
                xr.parse(new InputSource(assetManager.open(CATEG5)));
            else if (fullPath.startsWith("6"))
                xr.parse(new InputSource(assetManager.open(CATEG6)));
            else if (fullPath.startsWith("71"))
                xr.parse(new InputSource(assetManager.open(CATEG71)));
            else if (fullPath.startsWith("72"))
                xr.parse(new InputSource(assetManager.open(CATEG72)));

            ArrayList<Item_Category> subcategories = myXMLHandler.getItemsList();
            // The id must match exactly; with no matching entry, or after any caught exception,
            // the placeholder below is returned.
            for (Item_Category subcategory : subcategories) {
                if (subcategory.getCatId().equals(fullPath))
                    return subcategory.getCatName();
            }
        } catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e);
        }
        return "???";
    }

    /**
     * Takes the text between the first underscore and .xml, so jesus/x/categoryitem_20301.xml
     * gives 20301. Because the first underscore in the whole path is used, the folder part must
     * contain none; without .xml, substring throws.
     */
    protected String getSubCategId(final String fullPath) {
        return fullPath.substring(fullPath.indexOf("_") + 1, fullPath.indexOf(".xml"));
    }

}
