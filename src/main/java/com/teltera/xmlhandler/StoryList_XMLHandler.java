package com.teltera.xmlhandler;

import com.teltera.item.Item_StoryList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads a story-list file: every <story> element becomes one Item_StoryList, its child elements
 * its fields, in file order.
 */
public class StoryList_XMLHandler extends DefaultHandler {

    /**
     * Holds every story in file order. The same list is handed out by getItemsList, not a copy.
     */
    private ArrayList<Item_StoryList> itemsList = new ArrayList<Item_StoryList>();
    private Item_StoryList item;
    private StringBuilder text = new StringBuilder();

    public ArrayList<Item_StoryList> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Cleared at every start tag, so a field keeps only the text after its own start tag and
        // not the text of its preceding sibling.
        text.setLength(0);
        if (qName.equals("story")) {
            item = new Item_StoryList();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // A story with no child elements still adds an item, with no fields set.
        if (qName.equals("story")) {
            itemsList.add(item);
            // Elements outside any story are skipped, because item is null there.
            item = null;
        } else if (item != null) {
            item.setField(qName, text.toString().trim());
        }
    }

    // A text node may arrive in several calls.
    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
