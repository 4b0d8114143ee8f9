/*
 * Asset folder prefixes for each searchable category; Search lists files under these folders and
 * picks a category's path set by startsWith on these values.
 */
package com.teltera._utils.search;

public enum BibleCateg {
    Animals("animals"),
    BibleCsia("bible/csia"),
    BibleKaroli("bible/karoli"),
    Father("father"),
    History("history"),
    HolySpirit("holyspirit"),
    Jesus("jesus"),
    People("people"),
    Teachings("teachings"),
    Youtube("teachings_youtube");

    private final String value;

    BibleCateg(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
