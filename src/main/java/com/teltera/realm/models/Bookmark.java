/*
 * Realm model for one bookmarked verse. BookmarkTasks.add copies these fields into a new stored
 * object under the next id. getAll returns the records by id, highest first. The server text
 * carries name, xmlIndex, chapterIndex, poemIndex, translation and sameUUID, one record per line.
 */
package com.teltera.realm.models;

import io.realm.RealmObject;

/**
 * A bookmarked verse: its translation, book (xmlIndex, 0-based), chapter (0-based) and verse
 * (poemIndex). Verses bookmarked together share one sameUUID.
 */
public class Bookmark extends RealmObject {

    /**
     * Set by BookmarkTasks.add to the highest id plus one, starting at 0. It is not written to the
     * server text, so a restore numbers the records again.
     */
    private int id;
    /**
     * Shown as HTML in the bookmarks list row.
     */
    private String name;
    private int chapterIndex;
    private String translation;
    /**
     * Kept as a string. isItemExists and getByPoemIndex match it exactly with equalTo.
     */
    private String poemIndex;
    private int xmlIndex;
    /**
     * Delete key of the list row. deleteBysameUUID removes every bookmark carrying the same value,
     * and getAllBysameUUID counts them.
     */
    private String sameUUID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getPoemIndex() {
        return poemIndex;
    }

    public void setPoemIndex(String poemIndex) {
        this.poemIndex = poemIndex;
    }

    public int getXmlIndex() {
        return xmlIndex;
    }

    public void setXmlIndex(int xmlIndex) {
        this.xmlIndex = xmlIndex;
    }

    public String getSameUUID() {
        return sameUUID;
    }

    public void setSameUUID(String sameUUID) {
        this.sameUUID = sameUUID;
    }
}
