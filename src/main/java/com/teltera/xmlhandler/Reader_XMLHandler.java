package com.teltera.xmlhandler;

import com.teltera.item.Item_Reader;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads a Bible book file: every <verse> element becomes one Item_Reader, its child elements
 * its fields, in file order.
 */
public class Reader_XMLHandler extends DefaultHandler {

    /**
     * Holds every verse in file order. The same list is handed out by getItemsList, not a copy.
     */
    private ArrayList<Item_Reader> itemsList = new ArrayList<Item_Reader>();
    private Item_Reader item;
    private StringBuilder text = new StringBuilder();

    public ArrayList<Item_Reader> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Cleared at every start tag, so a field keeps only the text after its own start tag and
        // not the text of earlier siblings.
        text.setLength(0);
        if (qName.equals("verse")) {
            item = new Item_Reader();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // A verse with no child elements still adds an item, with no fields set.
        if (qName.equals("verse")) {
            itemsList.add(item);
            // Elements between one verse and the next are skipped, because item is null there.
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
