/*
 * Turns a subcategory file into a list of Item_Category objects through SAX callbacks.
 * startElement clears the shared text buffer and opens a new item at each category tag. characters
 * collects the text. endElement either adds the finished item to the list or stores the trimmed
 * text in the field named by the closing tag. Tags outside a category and unknown child tags are
 * ignored.
 */
package com.teltera.xmlhandler;

import com.teltera.item.Item_Category;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads a subcategory file: every <category> element becomes one Item_Category from its cat_id,
 * cat_name and story_num elements, in file order.
 */
public class SubCategory_XMLHandler extends DefaultHandler {

    private ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
    private Item_Category item;
    private StringBuilder text = new StringBuilder();

    public ArrayList<Item_Category> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The buffer is cleared at every start tag, not only at category, so a child's value never
        // includes text from an earlier sibling.
        text.setLength(0);
        if (qName.equals("category")) {
            item = new Item_Category();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Trimming here covers every branch below, which all read the same buffer, so whitespace
        // and line breaks around a value never reach the item.
        String value = text.toString().trim();
        if (qName.equals("category")) {
            itemsList.add(item);
            item = null;
        } else if (item == null) {
            return;
        } else if (qName.equals("cat_id")) {
            item.setCatId(value);
        } else if (qName.equals("cat_name")) {
            item.setCatName(value);
        } else if (qName.equals("story_num")) {
            item.setStoryNum(value);
        }
    }

    // A text node may arrive in several calls.
    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
