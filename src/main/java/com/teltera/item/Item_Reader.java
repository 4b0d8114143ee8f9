package com.teltera.item;

import java.util.HashMap;

/**
 * One verse of a Bible book file, keyed by the file's element names: id (poem index), v_id
 * (verse number), b_id (book id), chap, book, bib (translation) and con (text).
 */
public class Item_Reader {

    private final HashMap<String, String> fields = new HashMap<String, String>();

    /**
     * A repeated element replaces the earlier value.
     */
    public void setField(String element, String value) {
        fields.put(element, value);
    }

    /**
     * Returns "" instead of null, so callers can compare and concatenate values without a null
     * check.
     */
    private String get(String element) {
        String value = fields.get(element);
        return value == null ? "" : value;
    }

    public String getId() {
        return get("id");
    }

    public String getV_id() {
        return get("v_id");
    }

    public String getB_id() {
        return get("b_id");
    }

    public String getChap() {
        return get("chap");
    }

    public String getBook() {
        return get("book");
    }

    public String getBib() {
        return get("bib");
    }

    public String getCon() {
        return get("con");
    }
}
