package com.teltera._utils.reader;

/**
 * One chapter of the reader (or one verse found by the search): the translation, the title shown
 * ("Book N"), the plain text, the HTML and the book's name.
 */
public class ReaderChapterInfo {

    private String version, fullname, content, htmlContent, bookname;

    /**
     * Fixed once built: the class has no setters, so every field keeps the value the constructor
     * received.
     */
    public ReaderChapterInfo(String version, String fullname, String content, String htmlContent, String bookname) {
        this.version = version;
        this.fullname = fullname;
        this.content = content;
        this.htmlContent = htmlContent;
        this.bookname = bookname;
    }

    public String getVersion() {
        return version;
    }

    public String getFullname() {
        return fullname;
    }

    public String getContent() {
        return content;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getBookname() {
        return bookname;
    }
}
