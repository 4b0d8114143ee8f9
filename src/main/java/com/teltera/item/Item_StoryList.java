/*
 * Keeps one story as a map from element name to text, filled through setField while a story-list
 * file is read. Each getter reads one fixed element name. setField with a name already present
 * replaces the earlier value.
 */
package com.teltera.item;

import java.util.HashMap;

/**
 * One story of a story-list file, keyed by the file's element names (story_id, story_title, ...).
 * A field the file leaves out reads as "".
 */
public class Item_StoryList {

    /**
     * Any element name is accepted, including names no getter reads.
     */
    private final HashMap<String, String> fields = new HashMap<String, String>();

    public void setField(String element, String value) {
        fields.put(element, value);
    }

    private String get(String element) {
        String value = fields.get(element);
        // StoryList_Adapter passes these values straight to Html.fromHtml, so a missing
        // story_subtitle gives an empty subtitle line rather than a null.
        return value == null ? "" : value;
    }

    public String getStoryId() {
        return get("story_id");
    }

    public String getStoryChron() {
        return get("story_chron");
    }

    public String getStoryTitle() {
        return get("story_title");
    }

    public String getStorySubTitle() {
        return get("story_subtitle");
    }

    public String getStoryImage() {
        return get("story_image");
    }

    public String getStoryDes() {
        return get("story_des");
    }

    public String getStoryPassages() {
        return get("story_passages");
    }

    public String getStoryDes2() {
        return get("story_des2");
    }

    public String getStoryPassages2() {
        return get("story_passages2");
    }

    public String getStoryDes3() {
        return get("story_des3");
    }

    public String getStoryPassages3() {
        return get("story_passages3");
    }

    public String getStoryDes4() {
        return get("story_des4");
    }

    public String getStoryPassages4() {
        return get("story_passages4");
    }
}
