/*
 * Finds one verse, given its translation, book id, chapter and verse number, in the XML files
 * bundled as assets, and keeps the hit for later reads. getNewXML looks the translation up in the
 * parallel Constans arrays to get its asset folder and book count. parseXML then walks the
 * numbered book files in order, peeks at the start of each to compare its b_id, and parses only a
 * matching file with SAX. The result is stored in selectedSubInXML and read through
 * getSelectedSubInXML, with null when no verse matches. The object is a singleton whose static
 * fields are filled by the first getInstance(Activity) call, and getInstance() returns null until
 * that call.
 */
package com.teltera._utils.reader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.teltera._utils.Logger;
import com.teltera._utils.StringCutter;
import com.teltera._utils.translations.Constans;
import com.teltera.item.Item_Reader;
import com.teltera.realm.tasks.BookmarkTasks;
import com.teltera.realm.tasks.NoteTasks;
import com.teltera.realm.tasks.SelectPoemTasks;
import com.teltera.storybook.Category_Activity;
import com.teltera.xmlhandler.Reader_XMLHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GetSamePoems {

    private static GetSamePoems instance = null;

    private static SelectPoemTasks selectPoemTasks;
    public static BookmarkTasks bookmarkTasks;
    public static NoteTasks noteTasks;

    /**
     * Assigned only in getInstance(Activity), before the constructor runs; parseXML opens every
     * book file through it.
     */
    private static AssetManager assetManager;
    private static SharedPreferences prefs;
    private Activity activity;
    private static Resources resources;
    public static String mTranslation;

    /**
     * Pairs a found verse with the 1-based number of the book file it came from and its chapter as
     * an int. As an inner class, each instance keeps a reference to its GetSamePoems.
     */
    public class Item_Reader_Plus{
        private Item_Reader item;
        private int xmlIndex;
        private int chapterIndex;

        public int getChapterIndex() {
            return chapterIndex;
        }

        public Item_Reader getItem() {
            return item;
        }

        public int getXmlIndex() {
            return xmlIndex;
        }

        Item_Reader_Plus(Item_Reader item, int xmlIndex, int chapterIndex){
            this.item = item;
            this.xmlIndex = xmlIndex;
            this.chapterIndex = chapterIndex;
        }
    }

    private Item_Reader_Plus selectedSubInXML;
    public Item_Reader_Plus getSelectedSubInXML(){
        return selectedSubInXML;
    }

    /**
     * Only the first call's activity is kept; later calls return the same instance whatever
     * activity they pass.
     */
    public static GetSamePoems getInstance(Activity activity){
        if(instance == null) {
            assetManager = activity.getAssets();
            instance = new GetSamePoems(activity);
        }
        return instance;
    }

    public static GetSamePoems getInstance(){
        return instance;
    }

    /**
     * Category_Activity.mContext must already be set, since the resources are read from it.
     */
    private GetSamePoems(Activity activity){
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

    }

    /**
     * The index i found here selects the matching entries of translationsPath and
     * translationsMaxBook. If the translation is not in translationsArray, nothing is parsed and
     * selectedSubInXML keeps its previous value.
     */
    public void getNewXML(String translation, int chapterIndex, int verseIndex, String bookIdforChapter){
        mTranslation = translation;
        for (int i = 0; i < Constans.translationsArray.length; i++) {
            if (translation.equals(Constans.translationsArray[i])) {
                list(translation,
                        Constans.translationsPath[i],
                        chapterIndex,
                        verseIndex,
                        bookIdforChapter,
                        Constans.translationsMaxBook[i]);
                break;
            }
        }
    }

    private void list(String translation, String translationPath, int chapterIndex, int verseIndex, String bookIdforChapter, int translationMaxBook) {
        mTranslation = translation;
        selectedSubInXML = parseXML(translationPath, chapterIndex, verseIndex, bookIdforChapter, translationMaxBook);
    }

    /**
     * Reads at most 21 lines, because the t > 20 check breaks only after the 21st line has been
     * appended. The lines are joined without separators, and a read error leaves whatever text was
     * gathered before it.
     */
    private boolean existBIDInFirstLines(InputStream myInput, String bookIdforChapter){

        String holderStr = "";
        InputStreamReader streamReader = new InputStreamReader(myInput);
        BufferedReader br = new BufferedReader(streamReader);

        int t = 0;
        String line;
        try {
            // Only the beginning of the file is needed to find the book id
            while ((line = br.readLine()) != null) {
                t++;

                holderStr = holderStr + line;
                if (t > 20) {
                    break;
                }
            }
        }catch (Exception e){
            Logger.E("ERR0");
            e.printStackTrace();
        }

        try {
            streamReader.close();
            br.close();
        } catch (IOException e) {
            Logger.E("ERR1");
            e.printStackTrace();
        }

        // The b_id value cut from the joined lines must equal bookIdforChapter exactly as a
        // string.
        String b_id = StringCutter.INSTANCE.cutFromString(holderStr, "<b_id>", "</b_id>", 0);
        if(b_id.equals(bookIdforChapter)){
            return true;
        }else{
            return false;
        }
    }

    protected Item_Reader_Plus parseXML(String translationPath, int chapterIndex, int verseIndex, String bookIdforChapter, int translationMaxBook) {
        // Book files are numbered from 1 to translationMaxBook inclusive, and one-digit numbers
        // are zero-padded: i = 7 opens translationPath + "/07.xml", and i = 12 opens "/12.xml".
        for (int i = 1;i <= translationMaxBook;i++) {
            String url;
            String a = i + "";
            if (a.length() == 1)
                url = translationPath + "/0" + i + ".xml";
            else
                url = translationPath + "/" + i + ".xml";

            InputStream fXmlFile = null;
            try {
                // Read raw file
                InputStream myInput;
                myInput = assetManager.open(url);


                // Files whose first lines carry another book id are skipped without a full parse.
                if(existBIDInFirstLines(myInput, bookIdforChapter)){
                    // Get the XML
                    // The file is opened a second time because the book id check has already
                    // consumed and closed the first stream.
                    fXmlFile = assetManager.open(url);

                    // Parse the XML
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xmlReader = sp.getXMLReader();

                    // Create reader XML handler
                    Reader_XMLHandler xmlHandler = new Reader_XMLHandler();
                    xmlReader.setContentHandler(xmlHandler);

                    // Execute xml file
                    xmlReader.parse(new InputSource(fXmlFile));

                    ArrayList<Item_Reader> readerItemsList = xmlHandler.getItemsList();
                    // All three fields are compared as strings, so chapterIndex 3 matches only
                    // "3". The first match ends the whole search, with i recorded as the file
                    // number.
                    for (Item_Reader reader : readerItemsList) {
                        if(reader.getChap().equals(String.valueOf(chapterIndex))) {
                            if(reader.getV_id().equals(String.valueOf(verseIndex))) {
                                if(reader.getB_id().equals(bookIdforChapter)) {
                                    return new Item_Reader_Plus(reader, i, Integer.parseInt(reader.getChap()));
                                }
                            }
                        }
                    }

                }



            } catch (Exception e) {
                // A failing file is only logged, and the loop goes on with the next book number.
                e.printStackTrace();
            } finally {
                if (fXmlFile != null) {
                    try {
                        fXmlFile.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // No file held the requested book, chapter and verse.
        return null;
    }

}
