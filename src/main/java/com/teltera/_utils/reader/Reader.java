/*
 * Loads one book file of a translation from the XML assets and turns it into one ReaderChapterInfo
 * per chapter. Each entry holds plain text and HTML in which every verse is a clickable link with
 * selection colour, note and bookmark icons and a font size taken from preferences. The singleton
 * is built by getInstance(Activity), whose constructor already loads book 1 of
 * Constans.TRANSLATION_KAROLI. getNewXML loads another book, list rebuilds the chapters list in
 * place, and parseXML does the SAX parsing. The static mTranslation and nowXMLIndex remember the
 * current book for the next and previous helpers. Static helpers also read the reader_js.js asset
 * and check for translation files under the translations folder on external storage.
 */
package com.teltera._utils.reader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.teltera._utils.Logger;
import com.teltera._utils.translations.Constans;
import com.teltera.item.Item_Reader;
import com.teltera.realm.tasks.BookmarkTasks;
import com.teltera.realm.tasks.NoteTasks;
import com.teltera.realm.tasks.SelectPoemTasks;
import com.teltera.storybook.Category_Activity;
import com.teltera.xmlhandler.Reader_XMLHandler;

import hu.teltera.szentbiblia.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Reader {

    private static Reader instance = null;

    private static SelectPoemTasks selectPoemTasks;
    public static BookmarkTasks bookmarkTasks;
    public static NoteTasks noteTasks;

    private static AssetManager assetManager;
    private static SharedPreferences prefs;
    private Activity activity;
    private static Resources resources;
    public static String mTranslation;
    /**
     * The 1-based file number of the last requested book, the same number used in the file name.
     */
    private static int nowXMLIndex;
    /**
     * One entry per chapter of the loaded book, in ascending chapter order.
     */
    private ArrayList<ReaderChapterInfo> chapters = new ArrayList<>();

    /**
     * Converts the 1-based file number to a 0-based index: file 3 gives 2.
     */
    public static int getNowXMLIndex(){
        return nowXMLIndex - 1;
    }

    /**
     * With a translationsMaxBook of 5, current book 4 gives 5 and current book 5 gives 0. 0 is
     * also returned when mTranslation is not in translationsArray.
     */
    public static int getNextXMLIndex(){
        for (int i = 0; i < Constans.translationsArray.length; i++) {
            if (mTranslation.equals(Constans.translationsArray[i])) {
                if((nowXMLIndex + 1) < (Constans.translationsMaxBook[i] + 1))
                return nowXMLIndex + 1;
            }
        }
        return 0;
    }

    /**
     * Returns nowXMLIndex - 1 whenever nowXMLIndex is 0 or more: book 3 gives 2 and book 1 gives
     * 0. An unknown translation also gives 0.
     */
    public static int getPrevXMLIndex(){
        for (int i = 0; i < Constans.translationsArray.length; i++) {
            if (mTranslation.equals(Constans.translationsArray[i])) {
                if((nowXMLIndex - 1) > -1)
                    return nowXMLIndex - 1;
            }
        }
        return 0;
    }

    /**
     * assetManager is assigned before the constructor because the constructor loads a book at once
     * through parseXML. Only the first call's activity is kept.
     */
    public static Reader getInstance(Activity activity){
        if(instance == null) {
            assetManager = activity.getAssets();
            instance = new Reader(activity);
        }
        return instance;
    }

    public static Reader getInstance(){
        return instance;
    }

    /**
     * Category_Activity.mContext must already be set for the resources. prefs must be ready before
     * the getNewXML call below, since list reads the font and verse-number settings from it.
     */
    private Reader(Activity activity){
        this.activity = activity;

        if(selectPoemTasks == null){
            selectPoemTasks = SelectPoemTasks.INSTANCE;
        }

        if(bookmarkTasks == null){
            bookmarkTasks = BookmarkTasks.INSTANCE;
        }

        if(noteTasks == null){
            noteTasks = NoteTasks.INSTANCE;
        }

        if (resources == null) {
            resources = Category_Activity.mContext.getResources();
        }

        if (prefs == null) {
            prefs = this.activity.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
        }



        getNewXML(Constans.TRANSLATION_KAROLI, 1);

    }

    /**
     * A translation missing from translationsArray, or an xmlIndex above its translationsMaxBook,
     * loads nothing and leaves chapters as it was. mTranslation and nowXMLIndex are still updated
     * in that case.
     */
    public void getNewXML(String translation, int xmlIndex){
        mTranslation = translation;
        nowXMLIndex = xmlIndex;
        for (int i = 0; i < Constans.translationsArray.length; i++) {
            if (translation.equals(Constans.translationsArray[i])) {
                if(xmlIndex <= Constans.translationsMaxBook[i]) {
                    list(translation, Constans.translationsPath[i], xmlIndex, true);
                }
                break;
            }
        }
    }

    /**
     * Clears and refills the same chapters list, so the list returned by getChapters changes with
     * every load.
     */
    private void list(String translation, String translationPath, int xmlIndex, boolean fromAssets) {
        nowXMLIndex = xmlIndex;
        mTranslation = translation;
        chapters.clear();
        String fileName, url;
        String a = xmlIndex + "";
        // Zero-pads one-digit numbers: xmlIndex 7 gives translationPath/07.xml, and 12 gives
        // translationPath/12.xml.
        if (a.length() == 1)
            fileName = "0" + xmlIndex;
        else
            fileName = xmlIndex + "";

        url = translationPath + "/" + fileName + ".xml";

        ArrayList<Item_Reader> Item_Readers = parseXML(url, fromAssets);
        // Collections.sort is stable, so verses keep their file order within a chapter while the
        // chapters are put in numeric order. Every chapter string must parse as an int, or the
        // sort throws.
        Collections.sort(Item_Readers, new Comparator<Item_Reader>() {
            @Override
            public int compare(Item_Reader o1, Item_Reader o2) {
                return Integer.parseInt(o1.getChap()) - Integer.parseInt(o2.getChap());
            }
        });

        // chapterholder is the chapter being accumulated. bib, chap, plaintext and content collect
        // its values until an item of another chapter arrives.
        int chapterholder = 1;
        String bib = "", selected, plaintext = "", content = "", chap = "", book = "", verses = "";

        // Get preferences
        boolean cb_bible_show_numbers = prefs.getBoolean("cb_bible_show_numbers", true);
        boolean light = prefs.getBoolean("light", true);
        // The default font step 5 renders as 15px in generateHtmlContent.
        int fontSize = prefs.getInt("fontSize", 5);

        String hasjel;
        for (Item_Reader reader : Item_Readers) {
            // Items of the current chapter are appended to it, and items with empty text are
            // skipped.
            if(Integer.parseInt(reader.getChap()) == chapterholder) {
                if(!reader.getCon().equals("")) {
                    // The \d{0,3} pattern always matches at the start, removing up to three
                    // leading digits. For example, "12. Text" becomes ". Text", and the dot check
                    // below then drops the dot and the following character, leaving "Text".
                    String con = reader.getCon().replaceFirst("\\d{0,3}", "");
                    String checkFirstString = con.substring(0, 1);
                    if (checkFirstString.equals(".")) {
                        con = con.substring(2);
                    }
                    // Escaped before it is wrapped in markup, so a character such as < in the
                    // verse text is shown rather than read as a tag.
                    con = TextUtils.htmlEncode(con);

                    verses = "<sup>" + TextUtils.htmlEncode(reader.getV_id().replace("[\\. ]", "")) + ". </sup>" + con + " ";
                    // Keeps the verse number in the markup but hides it with display:none;
                    // cb_bible_show_numbers picks between this form and the visible one.
                    hasjel = "<sup style='display:none'>" + TextUtils.htmlEncode(reader.getV_id().replace("[\\. ]", "")) + ". </sup>" + con + " ";

                    if (cb_bible_show_numbers) {
                        plaintext += verses;
                        content += generateHtmlContent(reader, verses, light, fontSize);
                    } else {
                        plaintext += hasjel;
                        content += generateHtmlContent(reader, hasjel, light, fontSize);
                    }

                    book = reader.getBook();
                    chap = reader.getBook() + " " + reader.getChap();
                    bib = reader.getBib();
                }
            }else{
                // A new chapter starts here: the finished one is stored, and plaintext and content
                // restart from this item's verse.
                chapters.add(new ReaderChapterInfo(bib, chap, plaintext, content, reader.getBook()));

                String con = reader.getCon().replaceFirst("\\d{0,3}", "");
                // The isEmpty check keeps substring from throwing when nothing is left after the
                // digits are stripped.
                String checkFirstString = con.isEmpty() ? "" : con.substring(0, 1);
                if (checkFirstString.equals(".")) {
                    con = con.substring(2);
                }
                con = TextUtils.htmlEncode(con);

                verses = "<sup>" + TextUtils.htmlEncode(reader.getV_id().replace("[\\. ]", "")) + ". </sup>" + con + " ";
                hasjel = "<sup style='display:none'>" + TextUtils.htmlEncode(reader.getV_id().replace("[\\. ]", "")) + ". </sup>" + con + " ";

                if (cb_bible_show_numbers) {
                    selected = verses;
                } else {
                    selected = hasjel;
                }
                content = generateHtmlContent(reader, selected + " ", light, fontSize);

                book = reader.getBook();
                chap = reader.getBook() + " " + reader.getChap();
                bib = reader.getBib();
                plaintext = selected;
                // Moves the accumulator to the new chapter number.
                chapterholder = Integer.parseInt(reader.getChap());
            }
        }
        // The last chapter is never followed by a change of chapter, so it is added here. An empty
        // or unreadable file still yields one entry with empty strings.
        chapters.add(new ReaderChapterInfo(bib, chap, plaintext, content, book));


    }

    /**
     * Joins the asset's lines with "\n". On an IOException, the text read so far, possibly empty,
     * is returned.
     */
    public static String getReaderJS(Context c) {
        String readerJS = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(c.getAssets().open("reader_js.js"), "UTF-8"));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                readerJS = readerJS + mLine + "\n";
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return readerJS;
    }

    /**
     * Builds the link for one verse. The anchor carries vid, bid and id attributes, calls selectId
     * with the verse id on click, and is followed by the note and bookmark icons. It reads the
     * static prefs, resources and task singletons, so an instance must have been constructed
     * first.
     */
    private static String generateHtmlContent(Item_Reader reader, String content, boolean fontLight, int fontSize) {
        String poem_id = reader.getId();
        String vid = reader.getV_id();
        String bid = reader.getB_id();
        String fontcss = "15px";
        String style = "";
        String bookmark = "";
        String note = "";
        String moreInfoView = "";

        boolean cb_in_newline = prefs.getBoolean("cb_bible_in_newline", false);

        // Steps 0 to 20 map to 10px to 30px, one pixel per step, so step 7 gives 17px. Any other
        // value keeps the 15px default.
        switch (fontSize){
            case 0:
                fontcss = "10px";
                break;
            case 1:
                fontcss = "11px";
                break;
            case 2:
                fontcss = "12px";
                break;
            case 3:
                fontcss = "13px";
                break;
            case 4:
                fontcss = "14px";
                break;
            case 5:
                fontcss = "15px";
                break;
            case 6:
                fontcss = "16px";
                break;
            case 7:
                fontcss = "17px";
                break;
            case 8:
                fontcss = "18px";
                break;
            case 9:
                fontcss = "19px";
                break;
            case 10:
                fontcss = "20px";
                break;
            case 11:
                fontcss = "21px";
                break;
            case 12:
                fontcss = "22px";
                break;
            case 13:
                fontcss = "23px";
                break;
            case 14:
                fontcss = "24px";
                break;
            case 15:
                fontcss = "25px";
                break;
            case 16:
                fontcss = "26px";
                break;
            case 17:
                fontcss = "27px";
                break;
            case 18:
                fontcss = "28px";
                break;
            case 19:
                fontcss = "29px";
                break;
            case 20:
                fontcss = "30px";
                break;
        }

        if (noteTasks.isItemExists(poem_id)) {
            note = "<a id='' href='javascript:' onclick='existNote(\"" + poem_id + "\")'><img style='vertical-align:middle; width:20px; height:20px' src=\"file:///android_asset/note.png\"></a>";
        } else {
            note = "";
        }

        // When a verse has both, the note icon comes before the bookmark icon.
        if (bookmarkTasks.isItemExists(poem_id)) {
            bookmark = "<a id='' href='javascript:' onclick='existBookmark(\"" + poem_id + "\")'><img style='vertical-align:middle; width:20px; height:20px' src=\"file:///android_asset/bookmark.png\"></a>";
            moreInfoView = note + bookmark;
        } else {
            moreInfoView = note;
        }


        // A selected verse gets black text on the background colour from colorSelect0 to
        // colorSelect11, chosen by its stored colour index. An index outside 0 to 11 gives an
        // empty background-color value.
        if (selectPoemTasks.isItemExists(poem_id)) {

            // Select
            int colorIndex = selectPoemTasks.getByPoemIndex(poem_id).getColorIndex();

            String bgcolor = "";
            if (colorIndex == 0) {
                bgcolor = resources.getString(R.string.colorSelect0);
            } else if (colorIndex == 1) {
                bgcolor = resources.getString(R.string.colorSelect1);
            } else if (colorIndex == 2) {
                bgcolor = resources.getString(R.string.colorSelect2);
            } else if (colorIndex == 3) {
                bgcolor = resources.getString(R.string.colorSelect3);
            } else if (colorIndex == 4) {
                bgcolor = resources.getString(R.string.colorSelect4);
            } else if (colorIndex == 5) {
                bgcolor = resources.getString(R.string.colorSelect5);
            } else if (colorIndex == 6) {
                bgcolor = resources.getString(R.string.colorSelect6);
            } else if (colorIndex == 7) {
                bgcolor = resources.getString(R.string.colorSelect7);
            } else if (colorIndex == 8) {
                bgcolor = resources.getString(R.string.colorSelect8);
            } else if (colorIndex == 9) {
                bgcolor = resources.getString(R.string.colorSelect9);
            } else if (colorIndex == 10) {
                bgcolor = resources.getString(R.string.colorSelect10);
            } else if (colorIndex == 11) {
                bgcolor = resources.getString(R.string.colorSelect11);
            } else {
                bgcolor = "";
            }
            style = "style='background-color:" + bgcolor + "; color:#000000; font-size:" + fontcss + "'";

            // Newlines are removed from the verse markup. With cb_bible_in_newline set, a trailing
            // <br> puts each verse on its own line.
            String poem_link = "<a vid='" + vid + "' bid='" + bid + "' id='" + poem_id + "' " + style + " href='javascript:' onclick='selectId(\"" + poem_id + "\")'>" + content.replaceAll("\n","") + " </a>" + moreInfoView;
            if(cb_in_newline){
                return poem_link + "<br>";
            }else{
                return poem_link;
            }

        } else {

            // Unselect
            style = "style='font-size:" + fontcss + "'";
            String poem_link = "<a vid='" + vid + "' bid='" + bid + "' id='" + poem_id + "' " + style + " href='javascript:' onclick='selectId(\"" + poem_id + "\")'>" + content.replaceAll("\n","") + " </a>" + moreInfoView;
            if(cb_in_newline){
                return poem_link + "<br>";
            }else{
                return poem_link;
            }
        }
    }

    public ArrayList<ReaderChapterInfo> getChapters(){
        return chapters;
    }

    /**
     * Any failure while opening or parsing is swallowed, and the list that was started empty is
     * returned. The handler's list replaces it only after a parse completes.
     */
    protected ArrayList<Item_Reader> parseXML(String url, boolean fromAssets) {
        ArrayList<Item_Reader> readerItems = new ArrayList<>();
        InputStream myInput = null;

        try {
            // Read raw file

            String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/"+ url.replaceAll("[\uFEFF-\uFFFF]", "");

            // dirFile is used only when fromAssets is false. It is the relative path, with
            // characters from U+FEFF to U+FFFF stripped, appended to the translations folder on
            // external storage.
            if(fromAssets) {
                myInput = assetManager.open(url);
            }else{
                File file = new File(dirFile);
                myInput = new FileInputStream(file);
            }


            // Parse the XML
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlReader = sp.getXMLReader();

            // Create reader XML handler
            Reader_XMLHandler xmlHandler = new Reader_XMLHandler();
            xmlReader.setContentHandler(xmlHandler);

            // Execute xml file
            xmlReader.parse(new InputSource(myInput));

            readerItems = xmlHandler.getItemsList();

        } catch (Exception e) {
        } finally {
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {
                }
            }
        }
        return readerItems;
    }

    public static boolean existsOnDisk(String bibleFileName){
        // Uses the same path rule as parseXML: the name, with characters from U+FEFF to U+FFFF
        // stripped, relative to the translations folder on external storage.
        String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/"+ bibleFileName.replaceAll("[\uFEFF-\uFFFF]", "");
        File file = new File(dirFile);
        return file.exists();
    }

    /**
     * Checks a file inside a translation directory. Only the directory name is stripped of U+FEFF
     * to U+FFFF, and the full path is logged.
     */
    public static boolean existsOnDisk(String directoryName, String fileName){
        String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/"+ directoryName.replaceAll("[\uFEFF-\uFFFF]", "") + "/" + fileName;
        Logger.E("dirFile", dirFile + "***");
        File file = new File(dirFile);
        return file.exists();
    }

    public static boolean isExistOnDisk(String bibleName){
        // Slashes in the name become spaces before the check, so "A/B" is looked up as "A B".
        String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/"+ bibleName.replaceAll("/", " ").replaceAll("[\uFEFF-\uFFFF]", "");
        File file = new File(dirFile);
        return file.exists();
    }

}
