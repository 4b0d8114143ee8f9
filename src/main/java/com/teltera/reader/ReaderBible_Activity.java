/*
 * Shows one chapter of a Bible translation at a time in a WebView, with arrow buttons and header
 * spinners to move between chapters, books and translations, and runs a paged text search over the
 * per-book XML assets. Scans run on worker threads that fill the shared chapters list and hand
 * each page of hits to addItemsToListView, which posts to the main thread, where Paginate asks for
 * the next page. The page script reports selected verses through the Android interface, feeding
 * highlights, bookmarks, notes and sharing. Each chapter load stores the position in shared
 * preferences, and initReader reopens it.
 */
package com.teltera.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.teltera._utils.Logger;
import com.teltera._utils.Utils;
import com.teltera._utils.VisibilityAnimator;
import com.teltera._utils.pageturner.PageTurner;
import com.teltera._utils.reader.GetSamePoems;
import com.teltera._utils.reader.Reader;
import com.teltera._utils.reader.ReaderChapterInfo;
import com.teltera._utils.translations.Constans;
import com.teltera.adapters.Category_Adapter_Founded;
import com.teltera.adapters.ListAdapterSamePoem;
import com.teltera.item.Item_Category;
import com.teltera.item.Item_Reader;
import com.teltera.realm.models.Bookmark;
import com.teltera.realm.models.Note;
import com.teltera.realm.models.SelectPoem;
import com.teltera.realm.tasks.BookmarkTasks;
import com.teltera.realm.tasks.NoteTasks;
import com.teltera.realm.tasks.SelectPoemTasks;
import com.teltera.storybook.AdFreeActivity;
import com.teltera.storybook.BaseFBActivity;
import com.teltera.storybook.SettingsActivity;
import com.teltera.xmlhandler.Reader_XMLHandler;
import com.paginate.Paginate;
import com.paginate.abslistview.LoadingListItemCreator;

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
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The reading and searching interface
 */
public class ReaderBible_Activity extends AppCompatActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Bound to the thread that constructs the activity; onKeyDown and onWindowFocusChanged post
     * decorRunnable through it to re-apply the immersive full-screen flags.
     */
    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Search hits of the current scan; each entry's version string has the form "chapter|verse
     * id|book file number|item id", which search splits back into the result item fields. Filled
     * by getChaptersFromXml or getChaptersFromAllXml on the search worker thread and cleared at
     * the start of each scan.
     */
    private ArrayList<ReaderChapterInfo> chapters = new ArrayList<>();

    /**
     * Backing list of the result adapter; a first page is appended to it before the adapter is
     * built, and result clicks read it by list position.
     */
    private ArrayList<Item_Category> itemsList = new ArrayList<>();
    /**
     * Paging state shared by the scan methods, search and the Paginate callbacks. lastSavedXmlCnt
     * is the book file where the last scan stopped, and lastCnt_counter is the first item id the
     * next scan accepts there, with -1 meaning a fresh search. lastAddedChapterIndex is handed to
     * the next search call as its mCnt, and itemsAddedPerPage counts the items taken in the
     * current pass.
     */
    private int mBookId = 1, itemsAddedPerPage = 0, chapterIndex = 0, lastAddedChapterIndex = 0, lastSavedXmlCnt = 0, lastCnt_counter = -1;
    /**
     * mTranslation is the translation name of the running search and searchString the trimmed
     * lowercase query. selectedPoemBID and selectedPoemVID come from the page script. noteType
     * switches btnSaveNoteClicked between creating notes ("add") and updating the group in
     * mSameUUID ("update").
     */
    private String mTranslation, firstSelectedTranslation = "", mSameUUID, bookname, SAVEDtranslation, selectedPoemBID,
            selectedPoemVID, searchString = "", chap_ver, lastTimeOpenedTranslation, mSelectedpoem, selectedTexts = "", mSelectedpoemIndex, mPoemIndex, noteType = "add";
    /**
     * The book file number in the form Reader.getNewXML takes (one above Reader.getNowXMLIndex())
     * and the zero-based chapter index, mirrored from shared preferences.
     */
    private int lastTimeOpenedXml, lastTimeOpenedChapter;
    /**
     * hasMoreItems and loadingInProgress answer the Paginate callbacks. searchInAll is set by the
     * all-books scan and makes the follow-up pass in search take every entry.
     * spinnerTurnerChapterOnTouched marks that the chapter spinner was touched, so only a user
     * pick closes the turner panel.
     */
    private boolean hasMoreItems, loadingInProgress, searchInAll, spinnerTurnerChapterOnTouched;
    /**
     * Filled from the page script, one entry per selected verse in the same order. Null when
     * nothing is selected, and set to null again on every chapter load because the page is
     * rebuilt.
     */
    private String[] selectedPoemIndices, selectedItems;
    /**
     * itemsPerPage bounds each scan, which stops after itemsPerPage + 1 hits. The firstSelected
     * values hold the position to restore in the turner spinners, and each is reset to -1 once its
     * first selection callback has used it.
     */
    private int itemsPerPage = 10,
            firstSelectedXML = -1, firstSelectedChapter = -1;

    /**
     * Static so the static ViewHolder can reach resources; assigned in onCreate before anything
     * reads it.
     */
    public static Context mContext;
    public static SharedPreferences prefs;
    /**
     * Version keys of every result already shown for the current query; a scan that returns one of
     * them again ends paging.
     */
    private ArrayList<String> lastAddedItems = new ArrayList<>();
    private TextView tvBibleSearchAccent, reader_version;
    private ImageView ivNoteSelectorClose, ivSamePoem, ivSearchMenu, ivSearchClose, ivSearchOptionsClose, iv_reader_search, ivSelectBibleClose, ivDeleteColor, ivColorSampleClose, ivReaderHeaderVersion;
    private LinearLayout LLTurner, LLHeaderVersion, LLMoreVersions;
    private RelativeLayout RLSearch, RLActivityReaderHeader, RLSearchOptions, RLSearchOptionsBackground,
            RLSearchChooseVersionTitle, RLSearchChooseBookTitle, RLColorSelector, RLHighlightDelete, RLNoteSelector, RLSamePoem, RLSideMenu;
    private EditText edittextSearch, edittextNote;
    private Button buttonSearch, btnDelNote;
    private Spinner spinnerSearchTranslation, spinnerSearchBook, spinnerTurnerTranslation, spinnerTurnerBook, spinnerTurnerChapter;
    private CheckBox cbBibleEkezetes;
    /**
     * The SAVED values come from the intent extras in initReader. nowChapterIndex is the
     * zero-based chapter on screen, and selectedColorIndex is 0 to 11 as set by the colour
     * handlers. poemIndex is the verse the page scrolls to after loading, or -1 for none.
     */
    private int SAVEDxmlIndex, SAVEDchapterIndex, bid = -1, nowChapterIndex, selectedColorIndex, poemIndex = -1;
    private TextView header_title;
    private ListView listViewFoundItems, listViewSamePoems;
    private ImageView imageViewLeft, imageViewRight, btn_backiconlist, btnSamePoems;
    private Category_Adapter_Founded adaptercategory;
    private TextView tvColorTitle, tvHighlightDelete, tvNoteTitle, tvSamePoemTitle;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window feature requests only before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Loaded first because the theme statics below and every init method read these
        // preferences.
        prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        // The dialog stays up until a chapter finishes loading: onResume calls initReader, whose
        // loadChapter ends in loadToWebView hiding it.
        Utils.showLoaderDialog("", getString(R.string.please_wait), mContext);

        // Cleared here and set again by initTurner from the stored last position.
        firstSelectedTranslation = "";
        firstSelectedXML = -1;
        firstSelectedChapter = -1;

        // reklámok ellenőrzése
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        // Static settings read later by appTheme and loadToWebView: dayMode picks light or dark
        // colours and themeColor picks the header colour set.
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        // The same immersive flag set is re-applied by decorRunnable after volume keys and
        // whenever the window regains focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Must come before any findViewById call below, which looks views up in this layout.
        setContentView(R.layout.activity_reader);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        RLActivityReaderHeader = findViewById(R.id.RL_activity_reader_header);
        header_title = findViewById(R.id.tv_reader_header_book_and_chapter);
        reader_version = findViewById(R.id.tv_reader_header_version);
        btn_backiconlist = findViewById(R.id.btn_backiconlist);
        imageViewLeft = findViewById(R.id.iv_reader_left);
        imageViewRight = findViewById(R.id.iv_reader_right);
        tvBibleSearchAccent = findViewById(R.id.tv_bible_search_accent);

        RLColorSelector = findViewById(R.id.RL_color_selector);
        tvColorTitle = findViewById(R.id.tv_color_title);
        ivColorSampleClose = findViewById(R.id.iv_color_sample_close);
        tvHighlightDelete = findViewById(R.id.tv_highlight_delete);
        ivDeleteColor = findViewById(R.id.iv_delete_color);

        RLNoteSelector = findViewById(R.id.RL_note_selector);
        tvNoteTitle = findViewById(R.id.tv_note_title);
        ivNoteSelectorClose = findViewById(R.id.iv_note_selector_close);
        edittextNote = findViewById(R.id.edittextNote);
        cbBibleEkezetes = findViewById(R.id.cb_bible_ekezetes);

        ivSamePoem = findViewById(R.id.iv_same_poem);
        btnSamePoems = findViewById(R.id.btnSamePoems);
        tvSamePoemTitle = findViewById(R.id.tv_same_poem_title);
        RLSamePoem = findViewById(R.id.RLSamePoem);
        listViewSamePoems = findViewById(R.id.listViewSamePoems);
        webview = findViewById(R.id.webview);

        btn_backiconlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The choice is persisted at once; the search paths read the stored "cbBibleEkezetes"
        // value rather than the checkbox itself.
        cbBibleEkezetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("cbBibleEkezetes", cbBibleEkezetes.isChecked()).apply();
            }
        });
        cbBibleEkezetes.setChecked(prefs.getBoolean("cbBibleEkezetes", false));

        // appTheme runs last because it styles views that initTurner and initSearch look up, such
        // as LLTurner, RLSearch and the search spinners. The chapter itself is loaded afterwards
        // by onResume through initReader.
        initTurner();
        initSearch();
        appTheme();
    }

    /**
     * Load all translations from archive
     * @param xmlFilepath the path of the XML
     * @param fromAssets true if the XML is in the assets
     * @return the contents of the XML file (chapters)
     */
    private ArrayList<Item_Reader> parseXML(String xmlFilepath, boolean fromAssets) {
        // Parses with a SAX reader whose Reader_XMLHandler collects the items. Any exception is
        // logged, and because the return sits in finally, the method then returns null instead of
        // throwing; otherwise it returns the handler's list.
        SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
        SAXParser mySAXParser;
        ArrayList<Item_Reader> items = null;
        try {
            mySAXParser = mySAXParserFactory.newSAXParser();
            XMLReader myXMLReader = mySAXParser.getXMLReader();
            Reader_XMLHandler myXMLHandler = new Reader_XMLHandler();
            myXMLReader.setContentHandler(myXMLHandler);

            InputStream is;
            // The same relative path is used either as an asset name or as a file path, chosen by
            // fromAssets; search always passes true.
            if (fromAssets) {
                is = mContext.getAssets().open(xmlFilepath);
            } else {
                is = new FileInputStream(new File(xmlFilepath));
            }

            // The handler gathers the items while parsing, and getItemsList hands them over
            // afterwards.
            myXMLReader.parse(new InputSource(is));
            items = myXMLHandler.getItemsList();
        } catch (Exception e) {
            Logger.E("AndroidParseXMLActivity", e);
        } finally {
            return items;
        }
    }

    /**
     * Reads the contents of an XML into {@link #chapters}
     *
     * @param translation the path of the translation
     * @param xmlIndex    index of XML
     * @param clear       things to empty the {@link #chapters} array or not
     * @param mCnt        if more results for the search has to be filled out next from this {@link #chapters} index
     * @param fromAssets  true if the XML is in the assets
     * @param ekezetesen  mit kell egyeztetni ékezetekkel vagy ékezetek nélkül
     */
    private void getChaptersFromXml(String translation, int xmlIndex, boolean clear, int mCnt, boolean fromAssets, boolean ekezetesen) {
        // The matching mode comes from the stored preference: true compares lowercase text, and
        // false compares both sides after Utils.normalize.
        boolean session_ekezetesen = prefs.getBoolean("cbBibleEkezetes", false);
        // Tells search that this was a single-book scan, so its follow-up pass keeps the mCnt
        // filter.
        searchInAll = false;
        if (clear) chapters.clear();
        // Book files are named with at least two digits: book 7 reads "07.xml" and book 12 reads
        // "12.xml".
        String fileName = "" + xmlIndex;
        if (fileName.length() == 1) fileName = "0" + xmlIndex;
        else fileName = "" + xmlIndex;
        //get chapters of a translation
        ArrayList<Item_Reader> items = parseXML(translation + "/" + fileName + ".xml", fromAssets);
        // Both query forms are prepared once: the lowercase one for the accent-sensitive mode and
        // the normalized one for the other mode.
        String searchStringLower = searchString.toLowerCase();
        String searchStringPlain = Utils.normalize(searchStringLower);
        // Items are ordered by their chapter parsed as an integer, so hits come out chapter by
        // chapter.
        Collections.sort(items, new Comparator<Item_Reader>() {
            //then sort them with the numbers in it. (fejezet sorszama!!!)
            public int compare(Item_Reader one, Item_Reader other) {
                int i1 = Integer.parseInt(one.getChap());
                int i2 = Integer.parseInt(other.getChap());
                return i1 - i2;
            }
        });

        // mCnt -1 marks the first page of a query; the scanned book is recorded so a later page
        // knows where to resume.
        if (mCnt == -1) {
            int itemsCounter = 0;
            lastSavedXmlCnt = xmlIndex;
            for (Item_Reader item : items) {
                // Up to three leading digits are cut from the verse text and a space is appended,
                // so "12In the beginning" becomes "In the beginning ".
                String mContent = item.getCon().replaceFirst("\\d{0,3}", "") + " ";
                // Leading zeros are stripped before parsing, so "0042" gives 42. The lookahead
                // keeps the last zero, so "000" gives 0 rather than an empty string.
                int counter = Integer.parseInt(item.getId().replaceFirst("^0+(?!$)", ""));
                if (session_ekezetesen) {
                    if (mContent.toLowerCase().contains(searchStringLower)) {
                        // fullname is the display reference "book chapter,verse ", and chap_ver is
                        // the pipe-joined key that search splits back into chapter, verse id, book
                        // file and item id.
                        String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                        chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + xmlIndex + "|" + item.getId();
                        chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                        itemsCounter++;
                        // The scan keeps one more hit than a page: with itemsPerPage 10, the
                        // eleventh hit ends it. lastCnt_counter is set to that item's id plus one,
                        // so id 57 leaves 58 as the first id the next page accepts.
                        if (itemsCounter > itemsPerPage) {
                            lastCnt_counter = counter + 1;
                            break;
                        }
                    }
                } else {
                    if (Utils.normalize(mContent.toLowerCase()).contains(searchStringPlain)) {
                        String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                        chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + xmlIndex + "|" + item.getId();
                        chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                        itemsCounter++;
                        if (itemsCounter > itemsPerPage) {
                            lastCnt_counter = counter + 1;
                            break;
                        }
                    }
                }
            }
            // With no hit at all, paging stops and an empty first page is posted, which shows the
            // no-result toast when the list is empty.
            if (itemsCounter == 0) {
                hasMoreItems = false;
                loadingInProgress = false;
                addItemsToListView(true, null);
            }
        } else {
            // On a later page, only items in a book at or after lastSavedXmlCnt with an id of at
            // least lastCnt_counter are matched, so hits already returned are skipped.
            int itemsCounter = 0;
            int fIndex = lastSavedXmlCnt;
            for (Item_Reader item : items) {
                if (xmlIndex >= fIndex) {
                    String mContent = item.getCon().replaceFirst("\\d{0,3}", "") + " ";
                    int counter = Integer.parseInt(item.getId().replaceFirst("^0+(?!$)", ""));
                    lastSavedXmlCnt = xmlIndex;
                    if (counter >= lastCnt_counter) {
                        if (session_ekezetesen) {
                            if (mContent.toLowerCase().contains(searchStringLower)) {
                                String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                                chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + xmlIndex + "|" + item.getId();
                                chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                                itemsCounter++;
                                if (itemsCounter > itemsPerPage) {
                                    lastCnt_counter = counter + 1;
                                    break;
                                }
                            }
                        } else {
                            if (Utils.normalize(mContent.toLowerCase()).contains(searchStringPlain)) {
                                String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                                chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + xmlIndex + "|" + item.getId();
                                chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                                itemsCounter++;
                                if (itemsCounter > itemsPerPage) {
                                    lastCnt_counter = counter + 1;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // An empty later page refreshes the existing adapter without adding rows.
            if (itemsCounter == 0) {
                hasMoreItems = false;
                loadingInProgress = false;
                addItemsToListView(false, null);
            }
        }
    }

    /**
     * Reads the contents of every XML into {@link #chapters}
     *
     * @param translation String value of translation
     * @param path        path of the translation's XML files
     * @param clear       things to empty the {@link #chapters} or not
     * @param mCnt        if more results for the search has to be filled out next from this {@link #chapters} index
     * @param fromAssets  true, if the XML is in the assets
     * @param ekezetesen  mit kell egyeztetni ékezetekkel vagy ékezetek nélkül
     */
    private void getChaptersFromAllXml(String translation, String path, boolean clear, int mCnt, boolean fromAssets, boolean ekezetesen) {
        // Same matching as getChaptersFromXml, but walking book files from 1 up to the
        // translation's last book in order.
        boolean session_ekezetesen = prefs.getBoolean("cbBibleEkezetes", false);
        searchInAll = true;
        // Falls back to 66 books when the name is not in Constans.translationsArray; otherwise it
        // takes the translationsMaxBook entry at the same position.
        int myMaxBook = 66;
        String fileName = "";
        for (int i = 0; i < Constans.translationsArray.length; i++)
            if (translation.equals(Constans.translationsArray[i])) {
                myMaxBook = Constans.translationsMaxBook[i];
                break;
            }
        if (clear) chapters.clear();
        String searchStringLower = searchString.toLowerCase();
        String searchStringPlain = Utils.normalize(searchStringLower);

        // The first page scans from book 1 and records each book in lastSavedXmlCnt as it is
        // opened, so when the page fills, that field points at the book holding the last hit.
        if (mCnt == -1) {
            int itemsCounter = 0;
            for (int i = 1; i <= myMaxBook; i++) {
                fileName = "" + i;
                if (fileName.length() == 1) fileName = "0" + i;
                else fileName = "" + i;
                //get chapters of a translation
                ArrayList<Item_Reader> items = parseXML(path + "/" + fileName + ".xml", fromAssets);
                lastSavedXmlCnt = i;
                //then sort them with the numbers in it. (fejezet sorszama!!!)
                Collections.sort(items, new Comparator<Item_Reader>() {
                    public int compare(Item_Reader one, Item_Reader other) {
                        int i1 = Integer.parseInt(one.getChap());
                        int i2 = Integer.parseInt(other.getChap());
                        return i1 - i2;
                    }
                });

                for (Item_Reader item : items) {
                    String mContent = item.getCon().replaceFirst("\\d{0,3}", "") + " ";
                    int counter = Integer.parseInt(item.getId().replaceFirst("^0+(?!$)", ""));
                    if (session_ekezetesen) {
                        if (mContent.toLowerCase().contains(searchStringLower)) {
                            String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                            // The key uses the loop's book number i, which is also the number of
                            // the file opened.
                            chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + i + "|" + item.getId();
                            chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                            itemsCounter++;
                            if (itemsCounter > itemsPerPage) {
                                lastCnt_counter = counter + 1;
                                // return instead of break, so a full page ends both the item loop
                                // and the book loop at once.
                                return;
                            }
                        }
                    } else {
                        if (Utils.normalize(mContent.toLowerCase()).contains(searchStringPlain)) {
                            String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                            chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + i + "|" + item.getId();
                            chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                            itemsCounter++;
                            if (itemsCounter > itemsPerPage) {
                                lastCnt_counter = counter + 1;
                                return;
                            }
                        }
                    }
                }

            }
            // When every book was scanned without a hit, paging ends and an empty first page is
            // posted.
            if (itemsCounter == 0) {
                hasMoreItems = false;
                loadingInProgress = false;
                addItemsToListView(true, null);
            }
        } else {
            int itemsCounter = 0;
            // Resumes at the book where the previous page stopped; books before it are not opened.
            int fIndex = lastSavedXmlCnt;
            for (int i = 1; i <= myMaxBook; i++) {
                if (i >= fIndex) {
                    fileName = "" + i;
                    if (fileName.length() == 1) fileName = "0" + i;
                    else fileName = "" + i;
                    //get chapters of a translation

                    ArrayList<Item_Reader> items = parseXML(path + "/" + fileName + ".xml", fromAssets);
                    // Updated for each opened book, so the next page resumes from the latest book
                    // reached.
                    lastSavedXmlCnt = i;
                    //then sort them with the numbers in it. (fejezet sorszama!!!)
                    Collections.sort(items, new Comparator<Item_Reader>() {
                        public int compare(Item_Reader one, Item_Reader other) {
                            int i1 = Integer.parseInt(one.getChap());
                            int i2 = Integer.parseInt(other.getChap());
                            return i1 - i2;
                        }
                    });

                    for (Item_Reader item : items) {
                        String mContent = item.getCon().replaceFirst("\\d{0,3}", "") + " ";
                        int counter = Integer.parseInt(item.getId().replaceFirst("^0+(?!$)", ""));
                        // Only the book the last page stopped in skips the ids below
                        // lastCnt_counter.
                        if (i > fIndex || counter >= lastCnt_counter) {
                            if (session_ekezetesen) {
                                if (mContent.toLowerCase().contains(searchStringLower)) {
                                    String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                                    chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + i + "|" + item.getId();
                                    chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                                    itemsCounter++;
                                    if (itemsCounter > itemsPerPage) {
                                        lastCnt_counter = counter + 1;
                                        return;
                                    }


                                }
                            } else {
                                if (Utils.normalize(mContent.toLowerCase()).contains(searchStringPlain)) {
                                    String fullname = item.getBook() + " " + item.getChap() + "," + item.getV_id().replace("[\\. ]", "") + " ";
                                    chap_ver = "" + item.getChap() + "|" + item.getV_id() + "|" + i + "|" + item.getId();
                                    chapters.add(new ReaderChapterInfo(chap_ver, fullname, mContent, "", item.getBook()));
                                    itemsCounter++;
                                    if (itemsCounter > itemsPerPage) {
                                        lastCnt_counter = counter + 1;
                                        return;
                                    }

                                }
                            }
                        }
                    }
                }

            }
            if (itemsCounter == 0) {
                hasMoreItems = false;
                loadingInProgress = false;
                addItemsToListView(false, null);
            }
        }
    }

    /**
     * Coloumize the output of the selected searched items
     * @param mItem1 item to searched
     * @param searchcontent the searched word to color
     * @return mItem1.getFullname() + <font color='#ff0000'>...</font>
     */
    private String colorizeString(ReaderChapterInfo mItem1, String searchcontent) {
        // The match position is found in the normalized content but applied to the original, so
        // both must have the same length with aligned characters. With start 4 and a query of
        // length 3, end is 7, and characters 4 to 6 of the original are wrapped in red font tags,
        // with the reference and a line break in front.
        int start = Utils.normalize(mItem1.getContent()).indexOf(searchcontent);
        int end = start + searchcontent.length();
        String mContent = mItem1.getContent().substring(0, start) + "<font color='#ff0000'>" + mItem1.getContent().substring(start, end) + "</font>" + mItem1.getContent().substring(end);
        return mItem1.getFullname() + "<br><small>" + mContent + "</small>";
    }

    /**
     * Coloumize the output of the selected searched items (the data needs adjustment for display)
     * @param mItem1 item to searched
     * @param searchcontent the searched word to color
     * @return mItem1.getFullname() + <font color='#ff0000'>...</font> (the first '.' and the first ' ' get removed)
     */
    private String colorizeStringOther(ReaderChapterInfo mItem1, String searchcontent) {
        // Same highlighting as colorizeString, for content starting with "."; after wrapping, the
        // first "." and then the first space of the result are removed.
        int start = Utils.normalize(mItem1.getContent()).indexOf(searchcontent);
        int end = start + searchcontent.length();
        String mContent = mItem1.getContent().substring(0, start) + "<font color='#ff0000'>" + mItem1.getContent().substring(start, end) + "</font>" + mItem1.getContent().substring(end);
        return mItem1.getFullname() + "<br><small>" + mContent.replaceFirst("[\\.]", "").replaceFirst("[\\ ]", "") + "</small>";
    }

    /**
     * Search function
     * @param mCnt if more results for the search has to be filled out next from this {@link #chapters} index
     * @param ekezetesen mit kell egyeztetni ékezetekkel vagy ékezetek nélkül
     */
    private void search(final int mCnt, final boolean ekezetesen) {
        // Called on the main thread. The loading flag set here keeps Paginate from requesting
        // another page until addItemsToListView clears it.
        Utils.showLoaderDialog("", getString(R.string.search_in_progress), this);
        loadingInProgress = true;
        // The query is read from the field on every call, including later pages, so those pages
        // match whatever the field holds at that moment.
        searchString = edittextSearch.getText().toString().trim().toLowerCase();
        final int translationIndex = spinnerSearchTranslation.getSelectedItemPosition(); //Search Translation
        final int bookIndex = spinnerSearchBook.getSelectedItemPosition(); //Search Book
        final String searchstring_plain = Utils.normalize(searchString);
        itemsAddedPerPage = 0;

        // A new query empties the visible list, the shown keys and the adapter before scanning.
        if (mCnt == -1) {
            itemsList.clear();
            lastAddedItems.clear();
            if (adaptercategory != null) {
                adaptercategory.clear();
                adaptercategory.notifyDataSetChanged();
            }
        }

        // After a 10 ms delay on the main looper, the scan runs on a new thread so parsing does
        // not block the interface. Results reach the list only through addItemsToListView, which
        // posts back to the main thread.
        Handler myHandler = new Handler(Looper.getMainLooper());
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Finds the translation by spinner position. Position 0 of the book
                        // spinner is the all-books entry added by refreshSpinnerSearchBook, so a
                        // positive position is also the book file number: position 3 scans
                        // "03.xml".
                        int i = 0;
                        for (i = 0; i < Constans.translationsArray.length; i++) {
                            if (translationIndex == i) {
                                mTranslation = Constans.translationsArray[i];
                                if (bookIndex > 0) {//a single book is selected
                                    mBookId = bookIndex;
                                    // The scan receives lastCnt_counter, not mCnt. The search
                                    // button resets it to -1 for a new query, and each full page
                                    // leaves it pointing past the last hit.
                                    getChaptersFromXml(Constans.translationsPath[i], mBookId, true, lastCnt_counter, true, ekezetesen);
                                } else {//the first item (all books) is selected
                                    mBookId = bookIndex;
                                    getChaptersFromAllXml(mTranslation, Constans.translationsPath[i], true, lastCnt_counter, true, ekezetesen);
                                }
                                break;
                            }
                        }
                        // Collects the items of this page before they are posted together.
                        ArrayList<Item_Category> part_items = new ArrayList<>();
                        if (mCnt == -1) {
                            chapterIndex = 0;
                            for (ReaderChapterInfo mItem : chapters) {
                                chapterIndex++;
                                // The lowercase key is split on "|": "3|16|43|0051" yields chapter
                                // "3", verse id "16", book file "43" and item id "0051".
                                String ver = mItem.getVersion().toLowerCase();
                                String chapter = ver.split("\\|")[0];
                                String verseId = ver.split("\\|")[1];
                                String xmlIndex = ver.split("\\|")[2];
                                String poemIndex = ver.split("\\|")[3];
                                Item_Category item = new Item_Category();
                                // In accented mode the search text is highlighted with a
                                // case-insensitive regex that matches the query literally.
                                if (ekezetesen) {
                                    // Content beginning with "." loses its first "." and first
                                    // space before the query is highlighted.
                                    if (mItem.getContent().startsWith(".")) {
                                        item.setCatName(mItem.getFullname() + "<br><small>" +
                                                mItem.getContent().replaceFirst("[\\.]", "").replaceFirst("[\\ ]", "")
                                                        .replaceAll("(?i)" + Pattern.quote(searchString), "<font color='#ff0000'>$0</font>") + "</small>");
                                    } else {
                                        item.setCatName(mItem.getFullname() + "<br><small>" +
                                                mItem.getContent().replaceAll("(?i)" + Pattern.quote(searchString), "<font color='#ff0000'>$0</font>") + "</small>");
                                    }
                                } else {
                                    // Without accent sensitivity, the helpers locate the
                                    // normalized query inside the normalized text and mark the
                                    // same span of the original.
                                    if (mItem.getContent().startsWith(".")){
                                        item.setCatName(colorizeStringOther(mItem, searchstring_plain));
                                    } else {
                                        item.setCatName(colorizeString(mItem, searchstring_plain));
                                    }
                                }
                                item.setCatId(chapter);
                                item.setStoryNum(verseId);
                                item.setXmlName(xmlIndex);
                                item.setPoemIndex(poemIndex);
                                // A key already shown means this scan reached hits from an earlier
                                // page, so paging stops and what was collected so far is posted.
                                if (lastAddedItems.contains(ver)) { //duplicated items
                                    hasMoreItems = false;
                                    loadingInProgress = false;
                                    addItemsToListView(false, part_items);
                                    Utils.hideLoaderDialog();
                                    return;
                                }
                                part_items.add(item);
                                lastAddedItems.add(ver);
                                itemsAddedPerPage++;
                                // Posts the page early once more than itemsPerPage + 1 items were
                                // taken (the twelfth with the default of 10), and stores the next
                                // entry position for the following search call.
                                if (itemsAddedPerPage > itemsPerPage + 1) {
                                    hasMoreItems = true;
                                    lastAddedChapterIndex = chapterIndex + 1;
                                    addItemsToListView(true, part_items);
                                    return;
                                }
                            }
                        } else {
                            // Later pages count entries from 1 and skip those before mCnt, except
                            // after an all-books scan, where every entry is taken.
                            chapterIndex = 0;
                            for (ReaderChapterInfo mItem : chapters) {
                                chapterIndex++;
                                if (mCnt <= chapterIndex || searchInAll) {
                                    String ver = mItem.getVersion().toLowerCase();
                                    String chapter = ver.split("\\|")[0];
                                    String verseId = ver.split("\\|")[1];
                                    String xmlIndex = ver.split("\\|")[2];
                                    String poemIndex = ver.split("\\|")[3];
                                    Item_Category item = new Item_Category();
                                    if (ekezetesen) {
                                        if (mItem.getContent().startsWith(".")) {
                                            item.setCatName(mItem.getFullname() + "<br><small>" +
                                                    mItem.getContent().replaceFirst("[\\.]", "").replaceFirst("[\\ ]", "")
                                                            .replaceAll("(?i)" + Pattern.quote(searchString), "<font color='#ff0000'>$0</font>") + "</small>");
                                        } else {
                                            item.setCatName(mItem.getFullname() + "<br><small>" +
                                                    mItem.getContent().replaceAll("(?i)" + Pattern.quote(searchString), "<font color='#ff0000'>$0</font>") + "</small>");
                                        }
                                    } else {
                                        if (mItem.getContent().startsWith(".")){
                                            item.setCatName(colorizeStringOther(mItem, searchstring_plain));
                                        } else {
                                            item.setCatName(colorizeString(mItem, searchstring_plain));
                                        }
                                    }
                                    item.setCatId(chapter);
                                    item.setStoryNum(verseId);
                                    item.setXmlName(xmlIndex);
                                    item.setPoemIndex(poemIndex);
                                    if (lastAddedItems.contains(ver)) { //duplicated items
                                        hasMoreItems = false;
                                        loadingInProgress = false;
                                        addItemsToListView(false, null);
                                        Utils.hideLoaderDialog();
                                        return;
                                    }
                                    part_items.add(item);
                                    lastAddedItems.add(ver);
                                    itemsAddedPerPage++;
                                    if (itemsAddedPerPage > itemsPerPage + 1) {
                                        hasMoreItems = true;
                                        lastAddedChapterIndex = chapterIndex + 1;
                                        addItemsToListView(false, part_items);
                                        return;
                                    }
                                }
                            }
                        }
                        //still has some items in the array of chapters but less then one page pcs
                        if (itemsAddedPerPage == 0)  {
                            // An empty pass posts nothing here; when the scan itself found no hit,
                            // it has already posted the empty result.
                            hasMoreItems = false;
                            lastAddedChapterIndex = 0;
                        } else if (itemsAddedPerPage <= itemsPerPage + 1) {
                            hasMoreItems = true;
                            // Posts a partial page. It counts as a first page only while the list
                            // has no adapter yet, so the first page of the first query builds the
                            // adapter and later pages append to it.
                            addItemsToListView(listViewFoundItems.getAdapter() == null, part_items);
                        }
                    }
                });
                t.start();
            }
        }, 10);
    }

    /**
     * Add the items to the listview from {@link #search(int, boolean)}
     * @param firstOpen if it is a new search (true ) or expand adapter with pagination (false)
     * @param incomingItems data to add to the listview
     */
    private void addItemsToListView(final boolean firstOpen, final ArrayList<Item_Category> incomingItems) {
        // Read once on the calling thread and captured, so load-more requests use the mode stored
        // when this page was posted.
        final boolean ekezetes = prefs.getBoolean("cbBibleEkezetes", false);
        // Callers are worker threads, so all adapter and view work is posted to the list's thread.
        listViewFoundItems.post(new Runnable() {
            @Override
            public void run() {
                // On a first page, a fresh adapter over itemsList replaces any earlier one, and
                // Paginate is attached to it.
                if (firstOpen) {
                    if (incomingItems != null) itemsList.addAll(incomingItems);
                    if (itemsList.size() > 0) {
                        adaptercategory = new Category_Adapter_Founded(ReaderBible_Activity.this, R.layout.subcategory_item, itemsList);
                        listViewFoundItems.setAdapter(adaptercategory);
                        adaptercategory.notifyDataSetChanged();
                        // onLoadMore starts the next search from lastAddedChapterIndex only while
                        // hasMoreItems is set. isLoading and hasLoadedAllItems expose the two
                        // flags that search and this method maintain.
                        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
                            @Override
                            public void onLoadMore() {
                                loadingInProgress = true;
                                if (hasMoreItems)
                                    search(lastAddedChapterIndex, ekezetes);
                            }

                            @Override
                            public boolean isLoading() {
                                return loadingInProgress;
                            }

                            @Override
                            public boolean hasLoadedAllItems() {
                                return !hasMoreItems;
                            }
                        };
                        // The activity is passed as the scroll listener, a loading row from
                        // CustomLoadingListItemCreator is shown while a page loads, and the
                        // loading trigger threshold is 2 items.
                        Paginate.with(listViewFoundItems, callbacks)
                                .setOnScrollListener(ReaderBible_Activity.this)
                                .setLoadingTriggerThreshold(2)
                                .addLoadingListItem(true)
                                .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                                .build();
                        // A null list comes from a scan with no hits, so the flag is cleared and
                        // the adapter refreshed.
                        if (incomingItems == null) {
                            loadingInProgress = false;
                            adaptercategory.notifyDataSetChanged();
                        }
                    } else {
                        // With nothing to show, a toast reports no result and paging stops.
                        Toast.makeText(ReaderBible_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                        hasMoreItems = false;
                        loadingInProgress = false;
                        if (adaptercategory != null) adaptercategory.notifyDataSetChanged();
                        Utils.hideLoaderDialog();
                    }
                } else {
                    // A null list brings no new items; only the adapter needs refreshing.
                    if (incomingItems != null) {
                        // An empty non-null list means the page brought nothing new, which is
                        // reported with a toast.
                        if (incomingItems.size() > 0) {
                            adaptercategory.addAll(incomingItems);
                        } else {
                            adaptercategory.notifyDataSetChanged();
                            Toast.makeText(ReaderBible_Activity.this, mContext.getString(R.string.no_more_search_result), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        adaptercategory.notifyDataSetChanged();
                    }
                    loadingInProgress = false;
                }
                // Every path ends by hiding the loader and clearing the loading flag.
                Utils.hideLoaderDialog();
                loadingInProgress = false;
            }
        });
    }

    /**
     * The activity-level scroll, click and long-click callbacks do nothing. The activity is only
     * handed to Paginate as its scroll listener, and the result list has its own click listener,
     * set in initSearch.
     */
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Holds the text view of Paginate's loading row. It is static, so it reads colours through the
     * static mContext: light text in night mode and black text in day mode.
     */
    static class ViewHolder {
        TextView tvLoading;

        public ViewHolder(View view) {
            this.tvLoading = view.findViewById(R.id.tv_loading_text);
            if (!SettingsActivity.dayMode) {
                tvLoading.setTextColor(mContext.getResources().getColor(R.color.text_whitecolor));
            } else {
                tvLoading.setTextColor(mContext.getResources().getColor(R.color.text_black));
            }
        }
    }

    /**
     * Builds Paginate's loading row: newView inflates it and stores a ViewHolder in its tag, and
     * bindView reads that tag to set the loading text.
     */
    private class CustomLoadingListItemCreator implements LoadingListItemCreator {
        @Override
        public View newView(int currentPageIndex, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_loading_list_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            view.setTag(vh);
            return view;
        }

        @Override
        public void bindView(int currentPageIndex, View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.tvLoading.setText(getString(R.string.betoltes));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When the stopped activity starts again, the search, reader and turner setup run again,
     * rebuilding spinner contents and listeners. onResume follows and runs initReader once more.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        initSearch();
        initReader();
        initTurner();
        ivReaderHeaderVersion.clearAnimation();
    }

    @Override
    public void onResume() {
        // Loads the saved chapter and re-enables the header controls and page touches that the
        // search panel disables.
        super.onResume();
        initReader();
        btn_backiconlist.setEnabled(true);
        LLHeaderVersion.setEnabled(true);
        webviewActive(true);
    }

    /**
     * Reloads the current book and chapter so changed highlights, bookmarks or notes appear. The
     * book is read on a worker thread after a 10 ms delay, and the chapter is drawn back on the
     * main thread through RLColorSelector.post. lastTimeOpenedXml is one above
     * Reader.getNowXMLIndex(), the form getNewXML takes.
     */
    private void refreshWebView() {
        Utils.showLoaderDialog("", getString(R.string.please_wait), this);
        RLColorSelector.postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Reader.getInstance().getNewXML(Reader.mTranslation, lastTimeOpenedXml);
                        RLColorSelector.post(new Runnable() {
                            @Override
                            public void run() {
                                loadChapter(lastTimeOpenedChapter);
                                Utils.hideLoaderDialog();
                            }
                        });
                    }
                });
                t.start();
            }
        }, 10);
    }

    /**
     * Saves the chosen colour for every selected verse. When nothing is selected the array is
     * null, so the length check throws and the catch shows the no-selection toast.
     */
    private void hightlight() {
        try {
            webviewActive(true);
            if (selectedPoemIndices.length > 0) {
                SelectPoemTasks task = SelectPoemTasks.INSTANCE;
                // One UUID groups all verses highlighted together.
                String sameUUID = UUID.randomUUID().toString();
                for (int i = 0; i < selectedPoemIndices.length; i++) {
                    String poemIndex = selectedPoemIndices[i];
                    // Type 3 always takes the single-verse name form of createPoemName.
                    String mPoemName = createPoemName(i, selectedPoemIndices.length - 1, 3);
                    // Verses that already have a highlight only get the new colour index.
                    if (!task.isItemExists(poemIndex)) {
                        SelectPoem item = new SelectPoem();
                        item.setTranslation(reader_version.getText().toString());
                        item.setChapterIndex(nowChapterIndex);
                        item.setName(mPoemName);
                        item.setXmlIndex(Reader.getNowXMLIndex());
                        item.setColorIndex(selectedColorIndex);
                        item.setPoemIndex(poemIndex);
                        task.add(item, sameUUID, new SelectPoemTasks.OnSavedCallback() {
                            @Override
                            public void onSuccess() {

                            }
                        });
                    } else {
                        task.updateColorIndexOnPoemIndex(selectedPoemIndices[i], selectedColorIndex);
                    }
                }
                // The overlay closes and the page is rebuilt to show the colour.
                VisibilityAnimator.hideViewWithAnim(this, RLColorSelector);
                refreshWebView();
            }
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    /**
     * One handler per colour swatch, index 0 to 11, each storing its index before hightlight
     * applies it. The View parameter matches the signature Android uses for click handlers named
     * in layouts.
     */
    public void onColorSelect0(View view) {
        selectedColorIndex = 0;
        hightlight();
    }

    public void onColorSelect1(View view) {
        selectedColorIndex = 1;
        hightlight();
    }

    public void onColorSelect2(View view) {
        selectedColorIndex = 2;
        hightlight();
    }

    public void onColorSelect3(View view) {
        selectedColorIndex = 3;
        hightlight();
    }

    public void onColorSelect4(View view) {
        selectedColorIndex = 4;
        hightlight();
    }

    public void onColorSelect5(View view) {
        selectedColorIndex = 5;
        hightlight();
    }

    public void onColorSelect6(View view) {
        selectedColorIndex = 6;
        hightlight();
    }

    public void onColorSelect7(View view) {
        selectedColorIndex = 7;
        hightlight();
    }

    public void onColorSelect8(View view) {
        selectedColorIndex = 8;
        hightlight();
    }

    public void onColorSelect9(View view) {
        selectedColorIndex = 9;
        hightlight();
    }

    public void onColorSelect10(View view) {
        selectedColorIndex = 10;
        hightlight();
    }

    public void onColorSelect11(View view) {
        selectedColorIndex = 11;
        hightlight();
    }

    /**
     * Share poem to Facebook.
     */
    public void btnFBShareClicked(View view) {
        // The title is "version - chapter header" and the description is the selected verse text.
        // The share helper is used when BaseFBActivity.checkFBExists reports the app; otherwise a
        // web share address built from the version, header and selected text is opened with
        // ACTION_VIEW.
        try {
            String title = reader_version.getText() + " - " + header_title.getText().toString();
            String description = selectedTexts;
            if (BaseFBActivity.checkFBExists(mContext)) {
                BaseFBActivity.shareOnFB(title, description, "http://www.verse-share.example/redirect.php?m=share&passages=" + reader_version.getText() + " (" + header_title.getText() + ")&verse=" + selectedTexts);
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://www.verse-share.example/redirect.php?m=share&passages=" + reader_version.getText() + " (" + header_title.getText() + ")&verse=" + selectedTexts)));
            }
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    /**
     * Copies the selected verses with their reference to the clipboard
     */
    public void btnClipboardClicked(View view) {
        try {
            // A header ending in ". fejezet" gets a comma there instead, so the copied text reads
            // reference, comma, then verse text.
            String title = reader_version.getText() + " - " + header_title.getText().toString().replace(". fejezet", ",");
            String description = selectedTexts;
            String shareString = title + description;
            Utils.copyToClipboard(mContext, shareString);
            Utils.showToast(mContext, getString(R.string.copy_successful));
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    /**
     * Shows the color overlay
     */
    public void btnSelectClicked(View view) {
        // Page touches stay off while the colour overlay is open; closing it, applying a colour or
        // deleting a highlight turns them back on.
        webviewActive(false);
        try {
            VisibilityAnimator.showViewWithAnim(this, RLColorSelector);
            RLHighlightDelete = findViewById(R.id.RL_highlight_delete);
            final SelectPoemTasks task = SelectPoemTasks.INSTANCE;
            // Visibility is set on each pass, so the last selected verse decides whether the
            // delete row shows.
            for (int i = 0; i < selectedPoemIndices.length; i++) {
                if (!task.isItemExists(selectedPoemIndices[i])) {
                    RLHighlightDelete.setVisibility(View.GONE);
                } else {
                    RLHighlightDelete.setVisibility(View.VISIBLE);
                }
            }
            // Deletes the highlight of every selected verse, then closes the overlay and rebuilds
            // the page.
            RLHighlightDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webviewActive(true);
                    if (selectedPoemIndices.length > 0) {
                        for (int i = 0; i < selectedPoemIndices.length; i++) {
                            task.deleteByPoemIndex(selectedPoemIndices[i], null);
                        }
                        VisibilityAnimator.hideViewWithAnim(ReaderBible_Activity.this, RLColorSelector);
                        refreshWebView();
                    }
                }
            });
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    /**
     * Bookmarks the selected Poems by item(s) index
     */
    public void btnBookmarkClicked(View view) {
        // Every newly bookmarked verse shares one UUID, so the group can later be counted and
        // removed together; a verse already bookmarked only gets a toast.
        try {
            String sameUUID = UUID.randomUUID().toString();
            for (int i = 0; i < selectedPoemIndices.length; i++) {
                String poemIndex = selectedPoemIndices[i];
                String mPoemName = createPoemName(i, selectedPoemIndices.length - 1, 1);
                if (!Reader.bookmarkTasks.isItemExists(poemIndex)) {
                    Bookmark item = new Bookmark();
                    item.setTranslation(reader_version.getText().toString());
                    item.setChapterIndex(nowChapterIndex);
                    item.setName(mPoemName);
                    item.setXmlIndex(Reader.getNowXMLIndex());
                    item.setPoemIndex(poemIndex);
                    Reader.bookmarkTasks.add(item, sameUUID, new BookmarkTasks.OnSavedCallback() {
                        @Override
                        public void onSuccess() {
                            Utils.showToast(ReaderBible_Activity.this, mContext.getString(R.string.bookmark_added));
                        }
                    });
                } else {
                    Utils.showToast(this, mContext.getString(R.string.bookmark_exist));
                }
            }
            // The page is rebuilt even when every verse was already bookmarked.
            refreshWebView();
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    /**
     * Builds "version - header, reference<br>verse text", with any ". fejezet" removed from the
     * header. The reference is the first space-separated word of the verse; for several verses not
     * of type 3, it becomes a range from the first to the last, so items starting "4" and "6" give
     * "4 - 6". The text part drops up to three leading digits and then the first "." or space.
     */
    private String createPoemName(int i, int lastIndex, int type) {
        String name;
        if ((i == 0 && lastIndex == 0) || type == 3) {
            name = reader_version.getText() + " - " + header_title.getText().toString().replace(". fejezet", "") + ", " + selectedItems[i].replace("[^\\d{0,3}]", "").split(" ")[0].replace("\\.", "") + "<br>" + selectedItems[i].replaceFirst("\\d{0,3}", "").replaceFirst("[\\. ]","");
        } else {
            name = reader_version.getText() + " - " + header_title.getText().toString().replace(". fejezet", "") + ", " + selectedItems[0].replace("[^\\d{0,3}]", "").split(" ")[0].replace("\\.", "") + " - " + selectedItems[lastIndex].replace("[^\\d{0,3}]", "").split(" ")[0].replace("\\.", "") + "<br>" + selectedItems[i].replaceFirst("\\d{0,3}","").replaceFirst("[\\. ]","");
        }
        return name;
    }

    /**
     * Shows the note edit overlay
     */
    public void btnNoteClicked(View view) {
        // Opens an empty note editor in add mode with the delete button hidden; existNoteBack
        // switches it to update mode for an existing note.
        try {
            VisibilityAnimator.showViewWithAnim(this, RLNoteSelector);
            edittextNote.setText("");
            btnDelNote.setVisibility(View.GONE);
            noteType = "add";
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    /**
     * Saves or updates the note of the selected verses if it has at least 3 characters
     */
    public void btnSaveNoteClicked(View view) {
        String note = edittextNote.getText().toString();
        // A note needs at least three non-blank characters; shorter input only shows a toast.
        if (note.trim().length() < 3) {
            Utils.showToast(this, mContext.getString(R.string.note_minimum_characters));
            return;
        }
        try {
            if (selectedPoemIndices.length > 0) {
                String sameUUID = UUID.randomUUID().toString();
                for (int i = 0; i < selectedPoemIndices.length; i++) {
                    String poemIndex = selectedPoemIndices[i];
                    String mPoemName = createPoemName(i, selectedPoemIndices.length - 1, 2);
                    // In add mode, each verse without a note gets one, and all of them share one
                    // UUID; verses that already have a note only show a toast.
                    if (noteType.equals("add")) {
                        if (!Reader.noteTasks.isItemExists(poemIndex)) {
                            Note item = new Note();
                            item.setTranslation(reader_version.getText().toString());
                            item.setChapterIndex(nowChapterIndex);
                            item.setName(mPoemName);
                            item.setXmlIndex(Reader.getNowXMLIndex());
                            item.setNote(note);
                            item.setPoemIndex(poemIndex);
                            Reader.noteTasks.add(item, sameUUID, new NoteTasks.OnSavedCallback() {
                                @Override
                                public void onSuccess() {

                                }
                            });
                        } else {
                            Utils.showToast(this, mContext.getString(R.string.note_exist));
                        }
                    } else {
                        // In update mode, the whole group in mSameUUID gets the new text, once for
                        // each selected verse.
                        Reader.noteTasks.updateNoteOnsameUUID(mSameUUID, note);
                    }
                }
                VisibilityAnimator.hideViewWithAnim(this, RLNoteSelector);
                hideSoftKeyboard();
                Utils.showToast(this, mContext.getString(R.string.note_saved));
                refreshWebView();
            }
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    /**
     * Hides the soft keyboard if it is shown
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard from the root view's window only when the input method currently has
        // a text target.
        if (imm.isAcceptingText())
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Searches the selected verse in every translation
     * @param view View of {@link #btnSamePoems}
     */
    public void btnSamePoemsClicked(View view) {

        try {

            // Runs only with a selection. The overlay and loader appear at once, and the lookup
            // runs on a worker thread.
            if (selectedPoemIndices.length > 0) {
                VisibilityAnimator.showViewWithAnim(this, RLSamePoem);
                Utils.showLoaderDialog("", getString(R.string.please_wait), this);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<String[]> items = new ArrayList<>();
                        // Runs one lookup per translation in the turner spinner. Each passes the
                        // current chapter index plus one, the selected verse id as an integer and
                        // the selected book id, so selectedPoemVID must hold a number.
                        for (int i = 0; i < spinnerTurnerTranslation.getAdapter().getCount(); i++) {
                            String translation = spinnerTurnerTranslation.getAdapter().getItem(i).toString();
                            GetSamePoems.getInstance(ReaderBible_Activity.this).getNewXML(translation, nowChapterIndex + 1, Integer.parseInt(selectedPoemVID), selectedPoemBID);
                            GetSamePoems.Item_Reader_Plus mItem = GetSamePoems.getInstance().getSelectedSubInXML();
                            if (mItem != null) {
                                // Up to three leading digits are cut; text that then starts with
                                // "." also loses its first two characters.
                                String mContent = mItem.getItem().getCon().replaceFirst("\\d{0,3}", "");
                                if (mContent.startsWith(".")) mContent = mContent.substring(2);
                                // Each row array holds the display HTML "(bib) book chapter,verse"
                                // followed by the text, then the chapter index, book file index,
                                // translation name and b_id.
                                items.add(new String[]{"(" + mItem.getItem().getBib() + ") " + mItem.getItem().getBook() + " " + mItem.getItem().getChap() + "," + mItem.getItem().getV_id() + "<br><br>" + mContent, "" + mItem.getChapterIndex(), "" + mItem.getXmlIndex(), translation, mItem.getItem().getB_id()});
                            }
                        }
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is set on the main looper because the list view may
                                // only be changed there.
                                ListAdapterSamePoem adapterSamePoem = new ListAdapterSamePoem((Activity) mContext, items);
                                listViewSamePoems.setAdapter(adapterSamePoem);
                                adapterSamePoem.notifyDataSetChanged();
                                Utils.hideLoaderDialog();
                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                });
                t.start();
            }
        } catch (Exception ex) {
            Utils.showToast(this, mContext.getString(R.string.color_sample_no_selected_vers));
        }
    }

    public void onClickSamePoemsClose(View view) {
        VisibilityAnimator.hideViewWithAnim(this, RLSamePoem);
    }

    /**
     * Initialisation of search options
     * spinnerBook options no empty, but "all item"
     */
    private void initSearch() {
        edittextSearch = findViewById(R.id.edittextSearch);
        buttonSearch = findViewById(R.id.buttonSearch);
        ivSearchMenu = findViewById(R.id.iv_search_menu);
        ivSearchClose = findViewById(R.id.iv_search_close);
        ivSearchOptionsClose = findViewById(R.id.iv_search_options_close);
        RLSearchOptions = findViewById(R.id.RL_search_options);
        RLSearchOptionsBackground = findViewById(R.id.RL_search_options_background);
        // The search options panel and its backdrop start hidden; the menu icon toggles both
        // together.
        RLSearchOptions.setVisibility(View.GONE);
        RLSearchOptionsBackground.setVisibility(View.GONE);
        RLSearchChooseVersionTitle = findViewById(R.id.RL_search_choose_version_title);
        RLSearchChooseBookTitle = findViewById(R.id.RL_search_choose_book_title);

        ivSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RLSearchOptions.isShown()) {
                    RLSearchOptions.setVisibility(View.VISIBLE);
                    RLSearchOptionsBackground.setVisibility(View.VISIBLE);
                } else {
                    RLSearchOptions.setVisibility(View.GONE);
                    RLSearchOptionsBackground.setVisibility(View.GONE);
                }
            }
        });

        // Closing the search panel restores the back button, the header switch and the page
        // touches that opening it disabled.
        ivSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLSearch.setVisibility(View.GONE);
                btn_backiconlist.setEnabled(true);
                LLHeaderVersion.setEnabled(true);
                webviewActive(true);
                hideSoftKeyboard();
            }
        });

        ivSearchOptionsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLSearchOptions.setVisibility(View.GONE);
                RLSearchOptionsBackground.setVisibility(View.GONE);
            }
        });

        // The button searches any non-blank query, while Enter in the field needs more than two
        // characters. lastCnt_counter goes back to -1, so the scan starts from the beginning.
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ekezetesen = prefs.getBoolean("cbBibleEkezetes", false);
                hideSoftKeyboard();
                if (edittextSearch.getText().toString().trim().length() > 0) {
                    lastCnt_counter = -1;
                    search(-1, ekezetesen);
                }
                if (RLSearchOptions.isShown()) {
                    RLSearchOptions.setVisibility(View.GONE);
                    RLSearchOptionsBackground.setVisibility(View.GONE);
                }
            }
        });

        // Single-line input makes Enter arrive as a key event for the listener below instead of
        // inserting a line break.
        edittextSearch.setMaxLines(1);
        edittextSearch.setLines(1);
        edittextSearch.setSingleLine();
        edittextSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-up event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // Perform action on key press
                    if (edittextSearch.getText().toString().trim().length() > 2) {
                        hideSoftKeyboard();
                        boolean ekezetesen = prefs.getBoolean("cbBibleEkezetes", false);
                        lastCnt_counter = -1;
                        search(-1, ekezetesen);
                    } else {
                        Utils.showToast(ReaderBible_Activity.this, mContext.getString(R.string.note_minimum_characters));
                    }
                    return true;
                }
                return false;
            }
        });

        listViewFoundItems = findViewById(R.id.listViewFoundItems);
        // Opening a hit reloads its book on a worker thread. With the all-books option (mBookId
        // 0), the book comes from the item's file number; otherwise it comes from mBookId. The
        // chapter index is the item's chapter minus one, so chapter "3" opens index 2, and
        // poemIndex makes the page scroll to the verse.
        listViewFoundItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btn_backiconlist.setEnabled(true);
                LLHeaderVersion.setEnabled(true);
                webviewActive(true);
                final Item_Category item_category = itemsList.get(position);
                final String fejezet = item_category.getCatId();
                final String name = item_category.getCatName();
                // The book file number and item index travel as strings on the result item and are
                // parsed back here.
                final int xmlname = Integer.parseInt(item_category.getXmlName());
                poemIndex = Integer.parseInt(item_category.getPoemIndex());
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBookId <= 0) {
                            Reader.getInstance().getNewXML(mTranslation, xmlname);
                            webview.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadChapterWithColorize(Integer.parseInt(fejezet) - 1, name);
                                    RLSearch.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            Reader.getInstance().getNewXML(mTranslation, mBookId);
                            webview.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadChapterWithColorize(Integer.parseInt(fejezet) - 1, name);
                                    RLSearch.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
                t.start();
            }
        });

        iv_reader_search = findViewById(R.id.iv_reader_search);
        // Opening the search panel disables the back button, the header switch and page touches,
        // and closes the turner.
        iv_reader_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLSearch.setVisibility(View.VISIBLE);
                btn_backiconlist.setEnabled(false);
                LLTurner.setVisibility(View.GONE);
                ivReaderHeaderVersion.clearAnimation();
                LLHeaderVersion.setEnabled(false);
                webviewActive(false);
            }
        });

        ivSelectBibleClose = findViewById(R.id.iv_select_bible_close);
        ivSelectBibleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LLTurner.setVisibility(View.GONE);
                ivReaderHeaderVersion.clearAnimation();
            }
        });

        RLSearch = findViewById(R.id.RL_search);
        RLSearch.setVisibility(View.GONE);
        spinnerSearchTranslation = findViewById(R.id.spinnerSearchTranslation);
        spinnerSearchBook = findViewById(R.id.spinnerSearchBook);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, Constans.translationsArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerSearchTranslation.setAdapter(adapter);
        // Selecting a translation rebuilds the book spinner from the path at the same position in
        // Constans.translationsPath.
        spinnerSearchTranslation.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < Constans.translationsArray.length; i++) {
                    if (position == i) {
                        refreshSpinnerSearchBook(Constans.translationsPath[i]);
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        edittextSearch.setImeActionLabel(getString(R.string.search_title), EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    private void refreshSpinnerSearchBook(String path) {
        // Puts a fixed all-books label in front of the translation's book names, so position n in
        // the spinner is book n and position 0 searches every book.
        String[] arrayFromTranslation = getTranslationBooksFromTranslation(path);
        String[] defaultBook = new String[]{"\u00d6sszes"};
        String[] books = new String[arrayFromTranslation.length + 1];
        System.arraycopy(defaultBook, 0, books, 0, 1);
        System.arraycopy(arrayFromTranslation, 0, books, 1, arrayFromTranslation.length);
        ArrayAdapter<CharSequence> thisAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, books);
        thisAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerSearchBook.setAdapter(thisAdapter);
    }

    private void initReader() {
        RLSideMenu = findViewById(R.id.RLSideMenu);
        edittextNote = findViewById(R.id.edittextNote);
        btnDelNote = findViewById(R.id.btnDelNote);
        // The note is looked up by mPoemIndex. The dialog title shows how many notes share
        // mSameUUID, and confirming deletes every note with the found note's UUID. The positive
        // button carries the exit_no text and only dismisses; the negative one carries exit_yes
        // and deletes.
        btnDelNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reader.noteTasks.getByPoemIndex(mPoemIndex, new NoteTasks.OnGotByIdCallback() {
                    @Override
                    public void onSuccess(Note item) {
                        final String sameUUID = item.getSameUUID();
                        long count = Reader.noteTasks.getAllBysameUUID(mSameUUID);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ReaderBible_Activity.this);
                        builder.setTitle(count + getString(R.string.jegyzet_tartozikehhez));
                        builder.setCancelable(false);
                        builder.setPositiveButton(mContext.getString(R.string.exit_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(mContext.getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Reader.noteTasks.deleteBysameUUID(sameUUID, new NoteTasks.OnDeletedCallback() {
                                    @Override
                                    public void onSuccess() {
                                        refreshWebView();
                                        Utils.showToast(ReaderBible_Activity.this, mContext.getString(R.string.note_deleted));
                                        VisibilityAnimator.hideViewWithAnim(ReaderBible_Activity.this, RLNoteSelector);
                                    }
                                });

                            }
                        });
                        builder.show();
                    }
                });
            }
        });

        // Stepping past either end of a book is handled by loadChapter, which moves to the
        // neighbouring book.
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChapter(nowChapterIndex - 1);
            }
        });

        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChapter(nowChapterIndex + 1);
            }
        });

        // The last position, with a fixed translation name, book 1 and chapter 0 as defaults.
        lastTimeOpenedTranslation = prefs.getString("lastTimeOpenedTranslation", "K\u00e1roli G\u00e1sp\u00e1r");
        lastTimeOpenedXml = prefs.getInt("lastTimeOpenedXml", 1);
        lastTimeOpenedChapter = prefs.getInt("lastTimeOpenedChapter", 0);
        // Extras with a translation name reopen a saved position: translation, book index, chapter
        // index and optionally a verse to scroll to.
        if (getIntent().getExtras() != null) {//handling of bookmark
            if (getIntent().getExtras().getString("translation") != null) {
                SAVEDtranslation = getIntent().getExtras().getString("translation").replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "");
                SAVEDxmlIndex = Integer.parseInt(getIntent().getExtras().getString("xmlIndex"));
                SAVEDchapterIndex = Integer.parseInt(getIntent().getExtras().getString("chapterIndex"));
                if (getIntent().getExtras().getString("poemIndex") != null)
                    poemIndex = Integer.parseInt(getIntent().getExtras().getString("poemIndex"));
                Logger.E("getextra", SAVEDtranslation, SAVEDxmlIndex, SAVEDchapterIndex);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Posted 10 ms later on the main looper. The extra's book index is one
                        // lower than the number getNewXML takes, hence the + 1.
                        Reader.getInstance().getNewXML(SAVEDtranslation, SAVEDxmlIndex + 1);
                        loadChapter(SAVEDchapterIndex);
                    }
                }, 10);
            } else {
                // Extras without a translation fall back to the stored position, as does opening
                // with no extras at all.
                Reader.getInstance().getNewXML(lastTimeOpenedTranslation, lastTimeOpenedXml);
                loadChapter(lastTimeOpenedChapter);
            }
        } else {
            Reader.getInstance().getNewXML(lastTimeOpenedTranslation, lastTimeOpenedXml);
            loadChapter(lastTimeOpenedChapter);
        }
        // The overlay close buttons are bound after the chapter load has been started.
        initReaderColorSelector();
        initReaderNoteSelector();
    }

    private void initReaderColorSelector() {
        RLColorSelector = findViewById(R.id.RL_color_selector);
        ImageView ivColorSampleClose = findViewById(R.id.iv_color_sample_close);
        ivColorSampleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webviewActive(true);
                VisibilityAnimator.hideViewWithAnim(ReaderBible_Activity.this, RLColorSelector);
            }
        });
    }

    private void initReaderNoteSelector() {
        RLNoteSelector = findViewById(R.id.RL_note_selector);
        ImageView ivNoteSelectorClose = findViewById(R.id.iv_note_selector_close);
        ivNoteSelectorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisibilityAnimator.hideViewWithAnim(ReaderBible_Activity.this, RLNoteSelector);
                hideSoftKeyboard();
            }
        });
    }

    /**
     * Sets up the header panel with the translation, book and chapter spinners. PageTurner is
     * created with the asset manager first, and the later listeners call PageTurner.getInstance()
     * without arguments.
     */
    private void initTurner() {
        //we need the assets here
        PageTurner.getInstance(getAssets());
        LLHeaderVersion = findViewById(R.id.LL_header_version);
        ivReaderHeaderVersion = findViewById(R.id.iv_reader_header_version);
        // Tapping the header toggles the turner panel and starts or clears the icon rotation.
        LLHeaderVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LLTurner.isShown()) {
                    LLTurner.setVisibility(View.VISIBLE);
                    Animation rotation = AnimationUtils.loadAnimation(ReaderBible_Activity.this, R.anim.rotate);
                    ivReaderHeaderVersion.startAnimation(rotation);
                } else {
                    LLTurner.setVisibility(View.GONE);
                    ivReaderHeaderVersion.clearAnimation();
                }
            }
        });

        LLTurner = findViewById(R.id.LLTurner);
        LLTurner.setVisibility(View.GONE);
        spinnerTurnerTranslation = findViewById(R.id.spinnerTurnerTranslation);
        spinnerTurnerBook = findViewById(R.id.spinnerTurnerBook);
        spinnerTurnerChapter = findViewById(R.id.spinnerTurnerChapter);
        LLMoreVersions = findViewById(R.id.LL_more_versions);
        LLMoreVersions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTranslationDownload_Activity.start(ReaderBible_Activity.this);
            }
        });
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, Constans.translationsArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        lastTimeOpenedTranslation = prefs.getString("lastTimeOpenedTranslation", "K\u00e1roli G\u00e1sp\u00e1r");
        lastTimeOpenedXml = prefs.getInt("lastTimeOpenedXml", 1);
        lastTimeOpenedChapter = prefs.getInt("lastTimeOpenedChapter", 0);
        spinnerTurnerTranslation.setAdapter(adapter);
        // The stored position becomes the first selection that the spinner callbacks restore.
        firstSelectedTranslation = lastTimeOpenedTranslation;
        firstSelectedXML = lastTimeOpenedXml;
        firstSelectedChapter = lastTimeOpenedChapter;
        // Without extras, the stored translation is selected; with extras, the SAVEDtranslation
        // one is. getSelectedItemIndexFromName falls back to position 0 when the name is not
        // found.
        if (getIntent().getExtras() == null) {
            spinnerTurnerTranslation.setSelection(getSelectedItemIndexFromName(spinnerTurnerTranslation, firstSelectedTranslation));
        } else {
            Logger.E("Turner beallit", SAVEDtranslation, SAVEDxmlIndex, SAVEDchapterIndex);
            spinnerTurnerTranslation.setSelection(getSelectedItemIndexFromName(spinnerTurnerTranslation, SAVEDtranslation));
            // A bid extra clears firstSelectedXML, so the book spinner does not restore the stored
            // book.
            if (getIntent().getExtras().getString("bid") != null) {
                bid = Integer.parseInt(getIntent().getExtras().getString("bid"));
                firstSelectedXML = -1;
                Logger.E("bid", bid, bookname);
            } else {
                bid = -1;
            }
        }
        spinnerTurnerTranslation.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < Constans.translationsArray.length; i++) {
                    if (position == i) {
                        refreshTurnerSpinnerBook(Constans.translationsPath[i], Constans.translationsArray[i]);
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Returns the first position whose item equals the name, or 0 when none does.
     */
    private int getSelectedItemIndexFromName(Spinner spinner, String name) {
        int index = 0;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reads books.txt under the translation path, one book name per line, in the order used as
     * book positions. Returns null when the file cannot be read.
     */
    private String[] getTranslationBooksFromTranslation(String path) {
        BufferedReader reader;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(this.getAssets().open(path + "/books.txt")));
            String mLine = "";
            while ((mLine = reader.readLine()) != null) {
                sb.append(mLine).append('\n');
            }
            reader.close();
            return sb.toString().split("\n");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void refreshTurnerSpinnerBook(String path, String translation) {
        String[] arrayFromTranslation = getTranslationBooksFromTranslation(path);
        final ArrayAdapter<CharSequence> thisAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayFromTranslation);
        thisAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // The listener is removed while the new adapter and restored selection are set, then a new
        // one is attached for this translation.
        spinnerTurnerBook.setOnItemSelectedListener(null);
        spinnerTurnerBook.setAdapter(thisAdapter);
        if (firstSelectedXML != -1) {
            // firstSelectedXML counts books from 1, while spinner positions count from 0.
            spinnerTurnerBook.setSelection(firstSelectedXML - 1);
        }
        spinnerTurnerBook.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int indextoselect, long arg3) {
                // The first callback after a restore loads the stored book into PageTurner and
                // clears the marker; later callbacks load the picked book at position + 1.
                if (firstSelectedXML != -1) {
                    PageTurner.getInstance().getNewXML(firstSelectedTranslation, firstSelectedXML);
                    refreshTurnerSpinnerChapter(firstSelectedTranslation, firstSelectedXML + 1);
                    firstSelectedXML = -1;
                } else {
                    PageTurner.getInstance().getNewXML(translation, indextoselect + 1);
                    refreshTurnerSpinnerChapter(translation, indextoselect + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void refreshTurnerSpinnerChapter(final String translation, int xmlIndex) {
        ArrayList<String> arrayListChapter = PageTurner.getInstance().getChapters();
        // Copies the chapter labels from PageTurner into an array for the adapter.
        String[] arrayFromChapters = new String[arrayListChapter.size()];
        int i = 0;
        for (String chapter : arrayListChapter) {
            arrayFromChapters[i] = chapter;
            i++;
        }
        final ArrayAdapter<CharSequence> thisAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayFromChapters);
        thisAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerTurnerChapter.setOnItemSelectedListener(null);
        spinnerTurnerChapter.setAdapter(thisAdapter);
        if (firstSelectedChapter != -1) {
            spinnerTurnerChapter.setSelection(firstSelectedChapter);
        }
        spinnerTurnerChapter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.E("onTouch");
                // Only the down event sets the flag; returning false leaves the touch to the
                // spinner.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerTurnerChapterOnTouched = true;
                }
                return false;
            }
        });
        spinnerTurnerChapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int indextoselect, long arg3) {
                // The first callback after a restore only clears the marker, because the reader
                // already shows that chapter. Later picks load the book at the book spinner's
                // position + 1 and then the chosen chapter.
                if (firstSelectedChapter != -1) {
                    firstSelectedChapter = -1;
                } else {
                    int xmlNum = spinnerTurnerBook.getSelectedItemPosition() + 1;
                    Reader.getInstance().getNewXML(translation, xmlNum);
                    loadChapter(indextoselect);
                }
                // Only a pick that began with a touch closes the panel, so restored selections
                // leave the panel as it is.
                if (spinnerTurnerChapterOnTouched) {
                    LLTurner.setVisibility(View.GONE);
                    ivReaderHeaderVersion.clearAnimation();
                    spinnerTurnerChapterOnTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shows a chapter of the current Reader book and highlights a search hit. An index past the
     * last chapter opens the next book at chapter 0, and a negative index opens the previous book
     * at its last chapter, so -1 with 50 chapters gives index 49.
     */
    private void loadChapterWithColorize(int index, String name) {
        nowChapterIndex = index;
        ArrayList<ReaderChapterInfo> localChapters = Reader.getInstance().getChapters();
        if (nowChapterIndex >= localChapters.size()) {
            Reader.getInstance().getNewXML(Reader.mTranslation, Reader.getNextXMLIndex());
            localChapters = Reader.getInstance().getChapters();
            nowChapterIndex = 0;
            index = 0;
        } else if (nowChapterIndex < 0) {
            Reader.getInstance().getNewXML(Reader.mTranslation, Reader.getPrevXMLIndex());
            localChapters = Reader.getInstance().getChapters();
            nowChapterIndex = (localChapters.size() - 1);
            index = localChapters.size() - 1;
        }
        // The position is stored with the book as getNowXMLIndex() + 1, the form getNewXML takes,
        // and the fields are read back from preferences.
        prefs.edit().putString("lastTimeOpenedTranslation", Reader.mTranslation).apply();
        prefs.edit().putInt("lastTimeOpenedXml", Reader.getNowXMLIndex() + 1).apply();
        prefs.edit().putInt("lastTimeOpenedChapter", index).apply();
        lastTimeOpenedTranslation = prefs.getString("lastTimeOpenedTranslation", "K\u00e1roli G\u00e1sp\u00e1r");
        lastTimeOpenedXml = prefs.getInt("lastTimeOpenedXml", 1);
        lastTimeOpenedChapter = prefs.getInt("lastTimeOpenedChapter", 0);

        // The left arrow is hidden only on the first chapter of the first book.
        if (Reader.getNowXMLIndex() == 0 && index == 0) {
            imageViewLeft.setVisibility(View.GONE);
        } else {
            imageViewLeft.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < Constans.translationsArray.length; i++) {
            if (Reader.mTranslation.equals(Constans.translationsArray[i])) {
                // The right arrow hides on the last chapter of the translation's last book, as
                // given by Constans.translationsMaxBook.
                if (Reader.getNowXMLIndex() == (Constans.translationsMaxBook[i] - 1) && index == localChapters.size() - 1) {
                    imageViewRight.setVisibility(View.INVISIBLE);
                } else {
                    imageViewRight.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        header_title.setText(localChapters.get(index).getFullname() + ". " + getString(R.string.reader_chapter));
        reader_version.setText(localChapters.get(index).getVersion());
        // Recovers the plain verse text from the result's HTML: the part after "<small>", with the
        // closing tag, red font tags and newlines removed. "Gen 1,1 <br><small>In <font
        // color='#ff0000'>the</font> beginning</small>" yields "In the beginning".
        String poemContent = name.split("<small>")[1];
        poemContent = poemContent.replace("</small>", "");
        poemContent = poemContent.replace("<font color='#ff0000'>", "");
        poemContent = poemContent.replace("</font>", "");
        poemContent = poemContent.replaceAll("\n", "");
        loadToWebView(localChapters.get(index), true, poemContent);
    }

    /**
	 * Load chapter from an XML
	 * @param index the index of chapter inside the book
	 */
    private void loadChapter(int index) {
        // Same bounds handling and stored position as loadChapterWithColorize, without a
        // highlight; it also records the book name.
        nowChapterIndex = index;
        ArrayList<ReaderChapterInfo> localChapters = Reader.getInstance().getChapters();
        if (nowChapterIndex >= localChapters.size()) {
            Reader.getInstance().getNewXML(Reader.mTranslation, Reader.getNextXMLIndex());
            localChapters = Reader.getInstance().getChapters();
            nowChapterIndex = 0;
            index = 0;
        } else if (nowChapterIndex < 0) {
            Reader.getInstance().getNewXML(Reader.mTranslation, Reader.getPrevXMLIndex());
            localChapters = Reader.getInstance().getChapters();
            nowChapterIndex = (localChapters.size() - 1);
            index = localChapters.size() - 1;
        }

        prefs.edit().putString("lastTimeOpenedTranslation", Reader.mTranslation).apply();
        prefs.edit().putInt("lastTimeOpenedXml", Reader.getNowXMLIndex() + 1).apply();
        prefs.edit().putInt("lastTimeOpenedChapter", index).apply();
        lastTimeOpenedTranslation = prefs.getString("lastTimeOpenedTranslation", "K\u00e1roli G\u00e1sp\u00e1r");
        lastTimeOpenedXml = prefs.getInt("lastTimeOpenedXml", 1);
        lastTimeOpenedChapter = prefs.getInt("lastTimeOpenedChapter", 0);

        if (Reader.getNowXMLIndex() == 0 && index == 0) {
            imageViewLeft.setVisibility(View.GONE);
        } else {
            imageViewLeft.setVisibility(View.VISIBLE);
        }
        header_title.setText(localChapters.get(index).getFullname() + ". " + getString(R.string.reader_chapter));
        reader_version.setText(localChapters.get(index).getVersion());
        bookname = localChapters.get(index).getBookname();

        // The right arrow hides in the translation's last book: at chapter index 2 for one named
        // translation, and at chapter index 21 for the others.
        for (int i = 0; i < Constans.translationsArray.length; i++) {
            if (Reader.mTranslation.equals("H\u00e9ber-Magyar (IMIT EMIH)") && Reader.mTranslation.equals(Constans.translationsArray[i])) {
                if (Reader.getNowXMLIndex() == (Constans.translationsMaxBook[i] - 1) && index == 2) {
                    imageViewRight.setVisibility(View.INVISIBLE);
                } else {
                    imageViewRight.setVisibility(View.VISIBLE);
                }
                break;
            } else {
                if (Reader.mTranslation.equals(Constans.translationsArray[i])) {
                    if (Reader.getNowXMLIndex() == (Constans.translationsMaxBook[i] - 1) && index == 21) {
                        imageViewRight.setVisibility(View.INVISIBLE);
                    } else {
                        imageViewRight.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }

        loadToWebView(localChapters.get(index), false, "");
    }

        /**
         * Load a chapter to the webview from {@link #loadChapter(int)}
         * @param chapter the content to load
         * @param fromSearch Did the content called from the {@link #search(int, boolean)} ?
         * @param selectedText if the content is from the search {@link #search(int, boolean)}, this is the found text to highlight.
         */
    private void loadToWebView(ReaderChapterInfo chapter, boolean fromSearch, String selectedText) {
		// Font sizes 0 to 20 map to line heights of 18px to 38px, that is size + 18, so the
		// default 5 gives 23px; any other value keeps 20px. Only the body line-height uses it.
		int textSize = prefs.getInt("fontSize", 5);
        String textSizeStr = "20px";
        switch (textSize) {
            case 0:
                textSizeStr = "18px";
                break;
            case 1:
                textSizeStr = "19px";
                break;
            case 2:
                textSizeStr = "20px";
                break;
            case 3:
                textSizeStr = "21px";
                break;
            case 4:
                textSizeStr = "22px";
                break;
            case 5:
                textSizeStr = "23px";
                break;
            case 6:
                textSizeStr = "24px";
                break;
            case 7:
                textSizeStr = "25px";
                break;
            case 8:
                textSizeStr = "26px";
                break;
            case 9:
                textSizeStr = "27px";
                break;
            case 10:
                textSizeStr = "28px";
                break;
            case 11:
                textSizeStr = "29px";
                break;
            case 12:
                textSizeStr = "30px";
                break;
            case 13:
                textSizeStr = "31px";
                break;
            case 14:
                textSizeStr = "32px";
                break;
            case 15:
                textSizeStr = "33px";
                break;
            case 16:
                textSizeStr = "34px";
                break;
            case 17:
                textSizeStr = "35px";
                break;
            case 18:
                textSizeStr = "36px";
                break;
            case 19:
                textSizeStr = "37px";
                break;
            case 20:
                textSizeStr = "38px";
                break;
            default:
                break;
        }

		String copyright = "";
        if (chapter.getVersion().equals("Egyszer\u0171 ford\u00edt\u00e1s")) {
            copyright = getString(R.string.copyright_egyszeru_forditas);
        }
        if (chapter.getVersion().equals("English Standard Version")) {
            copyright = getString(R.string.copyright_english_standard);
        }
        String extraCopyright = "";
        if (chapter.getVersion().equals("H\u00e9ber-Magyar (IMIT EMIH)")) {
            copyright = getString(R.string.copyright_heber_magyar);
            extraCopyright = "<a target='_blank' href='http://zsido.com'><font color='#3a7151'><b>zsido.com</b></font></a>";
        }
        if (chapter.getVersion().equals("K\u00e1ldi Neovulg\u00e1ta")) {
            copyright = getString(R.string.copyright_kaldi_neovulgata);
        }
        if (chapter.getVersion().equals("K\u00e1roli G\u00e1sp\u00e1r (KSZE)")) {
            copyright = getString(R.string.copyright_karoli_ksze);
        }
        if (chapter.getVersion().equals("Kecskem\u00e9thy Istv\u00e1n")) {
            copyright = getString(R.string.copyright_kecskemethy);
        }
        if (chapter.getVersion().equals("Schlachter 1951")) {
            copyright = getString(R.string.copyright_schlachter);
        }
        if (chapter.getVersion().equals("\u00daj ford\u00edt\u00e1s (MBT)")) {
            copyright = getString(R.string.copyright_uj_forditas);
            extraCopyright = "<a target='_blank' href='http://bibliatarsulat.hu'><font color='#3a7151'><b>bibliatarsulat.hu</b></font></a>";
        }

        // Day mode uses black text and links, and night mode uses white.
        String css = "";
        String color = null;
        if (SettingsActivity.dayMode) {
            color = "#000000";
        } else if (!SettingsActivity.dayMode) {
            color = "#ffffff";
            css = "a { text-decoration: none; color: #ffffff; " +
                    "} a:hover { text-decoration: none; color: #ffffff; }";
        }
        if (SettingsActivity.dayMode) {
            css = "a { text-decoration: none; color: #000000; " +
                    "} a:hover { text-decoration: none; color: #000000; }";
        }

        // JavaScript is on because the reader script and the "Android" interface need it; zoom
        // controls are hidden and zooming is off.
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportZoom(false);
        webview.addJavascriptInterface(new WebAppInterface(), "Android");
        // Once the page has loaded, the page function scrollToElement is called 10 ms later with
        // poemIndex whenever a verse is set.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {

                        if (poemIndex != -1) {
                            webview.loadUrl("javascript:scrollToElement('" + ReaderBible_Activity.this.poemIndex + "')");
                        }
                    }
                }, 10);
            }
        });
        // The page is rebuilt, so any earlier selection and the side menu are cleared.
        selectedPoemIndices = null;
        selectedItems = null;
        RLSideMenu.setVisibility(View.GONE);
	
        String content;
        if (!fromSearch) {
            content = chapter.getHtmlContent();
        } else {
            // For a search hit, every occurrence of the verse text in the chapter HTML is wrapped
            // in red font tags; text that is not found leaves the chapter unchanged.
            content = chapter.getHtmlContent().replace(selectedText, "<font color='#ff0000'>" + selectedText + "</font>");
        }
        // The reader script sits between head and body. Loading with the asset base URL lets the
        // page load jQuery from the assets.
        String readerJS = Reader.getReaderJS(this);
        if (SettingsActivity.dayMode) {
            // Day mode closes the content div before the footer, while night mode nests the footer
            // inside it.
            String data = "<html><head>  <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                    "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style type=\"text/css\">" +
                    "body{color: " + color + "; line-height:" + textSizeStr + "; } " +
                    "sup {" +
                    "        font-size: 0.75em;\n" +
                    "        vertical-align: super;\n" +
                    "        line-height: 0;" +
                    " }" + css + "" +
                    "</style><script src=\"file:///android_asset/jquery-3.4.0.min.js\"></script>" +
                    "</head>" + readerJS + "" +
                    "<body>" +
                    "<div style='color:#000000'>" + content + "</div>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<div style='line-height: 100%;'><small>" + copyright + " " + extraCopyright + "</small></div>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "</body>" +
                    "</html>";
            webview.loadDataWithBaseURL("file:///android_asset/", data, "text/html;charset=UTF-8", "utf-8", null);
        } else {
            String data = "<html><head>  <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                    "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style type=\"text/css\">" +
                    "body{color: " + color + "; line-height:" + textSizeStr + "; } " +
                    "sup {" +
                    "        font-size: 0.75em;\n" +
                    "        vertical-align: super;\n" +
                    "        line-height: 0;" +
                    " }" + css + "" +
                    "</style><script src=\"file:///android_asset/jquery-3.4.0.min.js\"></script>" +
                    "</head>" + readerJS + "" +
                    "<body>" +
                    "<div style='color:#ffffff'>" + content + "" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<div style='line-height: 100%;'><small>" + copyright + " " + extraCopyright + "</small></div>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "</body>" +
                    "</html>";
            webview.loadDataWithBaseURL("file:///android_asset/", data, "text/html;charset=UTF-8", "utf-8", null);
        }
		// Hides the dialog shown in onCreate or by callers such as refreshWebView.
		Utils.hideLoaderDialog();
    }

    /**
	 * Enable or disable the webview for the user touch
	 */
    private void webviewActive(final boolean active) {
        // Replaces any earlier listener; returning true when inactive consumes every touch, so the
        // page gets none.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !active;
            }
        });
    }

    /**
     * Re-applies the immersive full-screen flags from onCreate.
     */
    private Runnable decorRunnable = new Runnable() {
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys re-apply the flags 10 ms later, and the keys still reach the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mSoftButtonsHandler.postDelayed(decorRunnable, 10);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                mSoftButtonsHandler.postDelayed(decorRunnable, 10);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the flags whenever the window regains focus.
        if (hasFocus) {
            mSoftButtonsHandler.post(decorRunnable);
        }
    }

    /**
     * Methods the page script calls under the name "Android". They run off the main thread, so
     * view changes are posted to a view.
     */
    private class WebAppInterface {
        public WebAppInterface() {
        }

        /**
         * Asks whether to delete every bookmark sharing the tapped bookmark's UUID, showing the
         * count in the title; the positive button only dismisses.
         */
        @JavascriptInterface
        public void existBookmarkBack(final String poemIndex) {
            Reader.bookmarkTasks.getByPoemIndex(poemIndex, new BookmarkTasks.OnGotByIdCallback() {
                @Override
                public void onSuccess(Bookmark item) {
                    final String sameUUID = item.getSameUUID();
                    long count = Reader.bookmarkTasks.getAllBysameUUID(sameUUID);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ReaderBible_Activity.this);
                    builder.setTitle(count + getString(R.string.konyvjelzo_tartozikehhez));
                    builder.setCancelable(false);
                    builder.setPositiveButton(mContext.getString(R.string.exit_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(mContext.getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Reader.bookmarkTasks.deleteBysameUUID(sameUUID, null);
                            refreshWebView();
                        }
                    });
                    builder.show();
                }
            });
        }

        /**
         * Opens the note editor at once, then loads the note. The callback sets a one-verse
         * selection and update mode, so saving rewrites the whole note group and the delete button
         * acts on this verse.
         */
        @JavascriptInterface
        public void existNoteBack(final String poemIndex) {
            RLNoteSelector.post(new Runnable() {
                @Override
                public void run() {
                    VisibilityAnimator.showViewWithAnim(ReaderBible_Activity.this, RLNoteSelector);
                    edittextNote.setText("");
                }
            });
            Reader.noteTasks.getByPoemIndex(poemIndex, new NoteTasks.OnGotByIdCallback() {
                @Override
                public void onSuccess(Note item) {
                    mSameUUID = item.getSameUUID();
                    mPoemIndex = item.getPoemIndex();
                    String mPoemName = item.getName();
                    // Appending "\n" before splitting gives a one-element array, so "51\n" yields
                    // ["51"].
                    selectedPoemIndices = (poemIndex + "\n").split("\n");
                    selectedItems = (mPoemName + "\n").split("\n");
                    final String note = item.getNote();
                    btnDelNote.post(new Runnable() {
                        @Override
                        public void run() {
                            edittextNote.setText(note);
                            btnDelNote.setVisibility(View.VISIBLE);
                            noteType = "update";
                        }
                    });
                }
            });
        }

	/**
    * @param items the selected verses, one per line, after a "selectedItems" line
    **/
        @JavascriptInterface
        public void gotSelectedItemsBack(final String items) {
            // Messages start with a "selectedItems" header line followed by one verse per line.
            // The header alone clears the selection; exactly one verse shows the same-verse button
            // and remembers that verse, and more than one hides the button.
            if (items.equals("selectedItems\n")) {
                selectedItems = null;
            } else if (items.startsWith("selectedItems\n")){
                selectedTexts = items.replace("selectedItems\n", "");
                selectedItems = items.replace("selectedItems\n", "").split("\n");
                if (selectedItems.length == 1) {
                    btnSamePoems.post(new Runnable() {
                        @Override
                        public void run() {
                            btnSamePoems.setVisibility(View.VISIBLE);
                            mSelectedpoem = selectedItems[0];
                        }
                    });
                } else {
                    btnSamePoems.post(new Runnable() {
                        @Override
                        public void run() {
                            btnSamePoems.setVisibility(View.INVISIBLE);
                            mSelectedpoem = "";
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void gotSelectedVIdsBack(final String v_ids) {
            // All ids after the header are joined with line breaks removed, so a single id stays
            // intact while "12\n13\n" becomes "1213".
            if (v_ids.equals("selectedV_ids\n")) {
                selectedPoemVID = "";
            } else if (v_ids.startsWith("selectedV_ids\n")) {
                String ids = v_ids.replace("selectedV_ids\n", "");
                selectedPoemVID = ids.replaceAll("\n", "").replaceAll("\r", "");
            }
        }

        @JavascriptInterface
        public void gotSelectedBIdsBack(final String b_ids) {
            // Same header format as the verse ids, giving the book id of the selection.
            if (b_ids.equals("selectedB_ids\n")) {
                selectedPoemBID = "";
            } else if (b_ids.startsWith("selectedB_ids\n")) {
                String ids = b_ids.replace("selectedB_ids\n", "");
                selectedPoemBID = ids.replaceAll("\n", "").replaceAll("\r", "");
            }
        }

	/**
    * @param poemIndices the indices of the selected verses, one per line, after a "selectedPoemIndices" line
    **/
        @JavascriptInterface
        public void gotSelectedPoemIndicesBack(final String poemIndices) {
            // The header alone clears the selection and hides the side menu. Otherwise the indices
            // after the header become the selection, a single verse is also remembered on its own,
            // and the side menu slides in.
            if (poemIndices.equals("selectedPoemIndices\n")) {
                selectedPoemIndices = null;
                RLSideMenu.post(new Runnable() {
                    @Override
                    public void run() {
                        VisibilityAnimator.hideViewWithAnim(ReaderBible_Activity.this, RLSideMenu);
                    }
                });
            } else if(poemIndices.startsWith("selectedPoemIndices\n")) {
                selectedPoemIndices = poemIndices.replace("selectedPoemIndices\n", "").split("\n");
                if (selectedPoemIndices.length == 1) {
                    mSelectedpoemIndex = selectedPoemIndices[0];
                } else {
                    mSelectedpoemIndex = "";
                }
                if (selectedPoemIndices.length > 0) {
                    RLSideMenu.post(new Runnable() {
                        @Override
                        public void run() {
                            VisibilityAnimator.showViewWithAnim(ReaderBible_Activity.this, RLSideMenu, R.anim.slide_up_in);
                        }
                    });
                } else {
                    RLSideMenu.post(new Runnable() {
                        @Override
                        public void run() {
                            VisibilityAnimator.hideViewWithAnim(ReaderBible_Activity.this, RLSideMenu);
                        }
                    });
                }
            }
        }
    }

    private void appTheme() {
        // Night mode swaps backgrounds, icons and text colours of the page and overlays; day mode
        // keeps the layout's own.
        if (!SettingsActivity.dayMode) {
            webview.setBackgroundColor(getResources().getColor(R.color.background_dark));
            RLSearch.setBackgroundResource(R.drawable.search_popup_dark);
            edittextSearch.setBackgroundResource(R.drawable.searchbox_dark);
            ivSearchClose.setImageResource(R.drawable.close_grey);
            RLSearchOptions.setBackgroundResource(R.drawable.search_popup_dark);
            ivSearchOptionsClose.setImageResource(R.drawable.close_grey);
            spinnerSearchTranslation.setBackgroundResource(R.drawable.spinner_night);
            spinnerSearchBook.setBackgroundResource(R.drawable.spinner_night);
            ivSearchMenu.setImageResource(R.drawable.search_options_dark);
            tvBibleSearchAccent.setTextColor(getResources().getColor(R.color.text_grey));
            imageViewRight.setImageResource(R.drawable.reader_foward_night);
            imageViewLeft.setImageResource(R.drawable.reader_back_night);
            RLColorSelector.setBackgroundResource(R.drawable.search_popup_dark);
            tvColorTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
            ivColorSampleClose.setImageResource(R.drawable.close);
            tvHighlightDelete.setTextColor(getResources().getColor(R.color.text_whitecolor));
            ivDeleteColor.setImageResource(R.drawable.highlight_delete_night);
            RLNoteSelector.setBackgroundResource(R.drawable.search_popup_dark);
            tvNoteTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
            ivNoteSelectorClose.setImageResource(R.drawable.close);
            edittextNote.setBackgroundResource(R.drawable.search_popup_dark);
            edittextNote.setTextColor(getResources().getColor(R.color.text_whitecolor));
            edittextNote.setHintTextColor(getResources().getColor(R.color.text_whitecolor));
            RLSamePoem.setBackgroundResource(R.drawable.search_popup_dark);
            tvSamePoemTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
            ivSamePoem.setImageResource(R.drawable.close);
        }

        // Green is the default, so an unknown themeColor keeps the green set. Each named colour
        // sets a header colour, a darker variant and the turner background.
        int colorId = R.color.green;
        int colorDarkId = R.color.green_dark;
        int drawableResourceId = R.drawable.reader_green;
        if (SettingsActivity.themeColor.equals("green")) {
            drawableResourceId = R.drawable.reader_green;
        } else if (SettingsActivity.themeColor.equals("blue")) {
            colorId = R.color.blue;
            colorDarkId = R.color.blue_dark;
            drawableResourceId = R.drawable.reader_blue;
        } else if (SettingsActivity.themeColor.equals("turquoise")) {
            colorId = R.color.turquoise;
            colorDarkId = R.color.turquoise_dark;
            drawableResourceId = R.drawable.reader_turquoise;
        } else if (SettingsActivity.themeColor.equals("purple")) {
            colorId = R.color.purple;
            colorDarkId = R.color.purple_dark;
            drawableResourceId = R.drawable.reader_purple;
        } else if (SettingsActivity.themeColor.equals("brown")) {
            colorId = R.color.brown;
            colorDarkId = R.color.brown_dark;
            drawableResourceId = R.drawable.reader_brown;
        } else if (SettingsActivity.themeColor.equals("pink")) {
            colorId = R.color.pink;
            colorDarkId = R.color.pink_dark;
            drawableResourceId = R.drawable.reader_pink;
        } else if (SettingsActivity.themeColor.equals("orange")) {
            colorId = R.color.orange;
            colorDarkId = R.color.orange_dark;
            drawableResourceId = R.drawable.reader_orange;
        }

        RLActivityReaderHeader.setBackgroundColor(getResources().getColor(colorDarkId));
        RLSearchChooseVersionTitle.setBackgroundColor(getResources().getColor(colorId));
        RLSearchChooseBookTitle.setBackgroundColor(getResources().getColor(colorId));
        LLTurner.setBackgroundResource(drawableResourceId);
    }
}
