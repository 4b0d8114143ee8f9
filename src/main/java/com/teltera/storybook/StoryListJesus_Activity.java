/*
 * Shows the stories of one category, read from a bundled XML asset, in a list sorted either by
 * title or by a chronology value, and opens the full-story screen for a tapped row. onCreate loads
 * saved settings into static fields of other activities, sets up an immersive full-screen window,
 * then calls one of the two parse methods, which the two sort buttons also call. Each parse fills
 * itemsListstorylist from the asset, copies every story's fields into twelve parallel lists and
 * arrays in file order, sorts the list and installs a new adapter. A row tap sends the tapped
 * story's numeric id and all twelve arrays to Full_Story_Activity, while a Handler re-applies the
 * full-screen flags when focus returns or a volume key is pressed.
 */
package com.teltera.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.teltera.adapters.StoryList_Adapter;
import com.teltera.item.Item_StoryList;
import com.teltera.xmlhandler.StoryList_XMLHandler;

import hu.teltera.szentbiblia.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class StoryListJesus_Activity extends Activity {
    /**
     * Category label shown in fileTree; set once from the launching intent.
     */
    String catName;
    /**
     * Selects the asset jesus/categoryitem_<id>.xml; taken from the intent extra, so a missing
     * extra makes the path contain the text "null".
     */
    String id;
    int textlength = 0;
    ListView lsv;
    private ImageView menuOpen;
    private ImageView menuClose;
    private TextView fileTree;
    /**
     * Static, so each newly created instance overwrites it and it outlives this activity.
     */
    public static Context mContext;
    /**
     * Rows shown by the list view; starts empty so that a failed first parse still gives the
     * adapter a list. Each successful parse replaces it with the handler's list in file order,
     * which is then sorted in place.
     */
    ArrayList<Item_StoryList> itemsListstorylist = new ArrayList<>();
    /**
     * Twelve parallel lists: the same index in each holds one story's fields, appended in
     * asset-file order before any sorting, so they keep that order whichever sort the list shows.
     */
    ArrayList<String> allListStorylisid;
    ArrayList<String> allListStorylisChron;
    ArrayList<String> allListStorylisttitle;
    ArrayList<String> allListStorySubtitle;
    ArrayList<String> allListStorylistdes;
    ArrayList<String> allListStorylistpassages;
    ArrayList<String> allListStorylistdes2;
    ArrayList<String> allListStorylistpassages2;
    ArrayList<String> allListStorylistdes3;
    ArrayList<String> allListStorylistpassages3;
    ArrayList<String> allListStorylistdes4;
    ArrayList<String> allListStorylistpassages4;
    /**
     * Array copies of the parallel lists, sent as extras when a row is tapped; they start
     * zero-length and are rebuilt by toArray as stories are appended.
     */
    String[] allArrayStorylisid;
    String[] allArrayStorylisChron;
    String[] allArrayStorylisttitle;
    String[] allArrayStorySubtitle;
    String[] allArrayStorylistdes;
    String[] allArrayStorylistpassages;
    String[] allArrayStorylistdes2;
    String[] allArrayStorylistpassages2;
    String[] allArrayStorylistdes3;
    String[] allArrayStorylistpassages3;
    String[] allArrayStorylistdes4;
    String[] allArrayStorylistpassages4;
    /**
     * Static like mContext; opened under the app's private preference file in onCreate.
     */
    public static SharedPreferences prefs;
    private RelativeLayout storyMenu;
    private RelativeLayout menuBg;
    private Animation bgOpen;
    private Animation bgClose;
    private Animation menuLayoutOpen;
    private Animation menuLayoutClose;
    StoryList_Adapter adapterstorylistry;
    private ImageView btnBackList;
    private ImageView btnHome;
    private ImageView btnSortAbc;
    private ImageView btnSortChron;
    private DrawerLayout drawer_layout;
    private RelativeLayout RLHeader;
    private RelativeLayout RLMain;
    /**
     * Scratch reference reused by the parse loops and by the row click handler.
     */
    private Item_StoryList objLatestBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Title removal has to be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("hu.teltera.szentbiblia", MODE_PRIVATE);
        mContext = this;
        // Copies saved settings into static fields owned by other activities; the defaults (ads
        // visible, title order, green theme, day mode) apply until a value has been saved.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        //SharedPreferences and variables
        SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        SettingsActivity.dayMode = prefs.getBoolean("light", true);

        //FullScreenActivity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen plus keep-screen-on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sticky immersive mode hides status and navigation bars; a swipe shows them only briefly.
        // decor_view_settings repeats this exact flag set later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(R.layout.activity_storylist);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        lsv = (ListView) findViewById(R.id.listView1);
        btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
        btnHome = (ImageView) findViewById(R.id.btn_home);
        btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
        // Both sort buttons start hidden; whichever parse method runs below shows the button for
        // the other order.
        btnSortAbc.setVisibility(View.INVISIBLE);
        btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
        btnSortChron.setVisibility(View.INVISIBLE);
        fileTree = (TextView) findViewById(R.id.filetree);

        //StoryMenu
        menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
        menuClose = (ImageView) findViewById(R.id.btn_menu_close);
        // The close icon starts hidden and not clickable; the menu is opened through the drawer
        // set up in storyMenu.
        menuClose.setVisibility(View.INVISIBLE);
        menuClose.setClickable(false);
        storyMenu = (RelativeLayout) findViewById(R.id.storylist_layout_menu);
        menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
        menuBg.setVisibility(View.INVISIBLE);

        //set Background
        RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
        RLMain = (RelativeLayout) findViewById(R.id.RL_storylist_main);
        // Only night mode changes the main background here; day mode keeps the layout's own
        // colour.
        if(!SettingsActivity.dayMode) RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));

        //Load animations
        bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
        menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

        allListStorylisid = new ArrayList<>();
        allListStorylisChron = new ArrayList<>();
        allListStorylisttitle = new ArrayList<>();
        allListStorySubtitle = new ArrayList<>();
        allListStorylistdes = new ArrayList<>();
        allListStorylistpassages = new ArrayList<>();
        allListStorylistdes2 = new ArrayList<>();
        allListStorylistpassages2 = new ArrayList<>();
        allListStorylistdes3 = new ArrayList<>();
        allListStorylistpassages3 = new ArrayList<>();
        allListStorylistdes4 = new ArrayList<>();
        allListStorylistpassages4 = new ArrayList<>();

        // Zero-length starting arrays: toArray returns a new array sized to the list whenever the
        // array passed in is too small, so these grow by reallocation as stories are added.
        allArrayStorylisid = new String[allListStorylisid.size()];
        allArrayStorylisChron = new String[allListStorylisChron.size()];
        allArrayStorylisttitle = new String[allListStorylisttitle.size()];
        allArrayStorySubtitle = new String[allListStorySubtitle.size()];
        allArrayStorylistdes = new String[allListStorylistdes.size()];
        allArrayStorylistpassages = new String[allListStorylistpassages.size()];
        allArrayStorylistdes2 = new String[allListStorylistdes2.size()];
        allArrayStorylistpassages2 = new String[allListStorylistpassages2.size()];
        allArrayStorylistdes3 = new String[allListStorylistdes3.size()];
        allArrayStorylistpassages3 = new String[allListStorylistpassages3.size()];
        allArrayStorylistdes4 = new String[allListStorylistdes4.size()];
        allArrayStorylistpassages4 = new String[allListStorylistpassages4.size()];

        // Must be read before parsing, because the parse methods build the asset path from id.
        id = getIntent().getStringExtra("id");
        catName = getIntent().getStringExtra("catName");

        // Initial order follows the saved setting: true gives title order, false gives chronology
        // order.
        if (SettingsActivity.sortByAbc) {
            parseXMLabc();
        } else if (!SettingsActivity.sortByAbc){
            parseXMLchronology();
        } else parseXMLabc();

        // Attaches the drawer-opening listener to the menu icon.
        storyMenu();

        btnBackList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Behaves like the system back key, returning to whatever screen launched this
                // one.
                StoryListJesus_Activity.this.onBackPressed();

            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Starts the category screen without intent flags, so this activity stays beneath
                // it on the back stack.
                Intent i = new Intent(StoryListJesus_Activity.this, Category_Activity.class);
                startActivity(i);

            }
        });

        btnSortAbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-parses the asset for a fresh file-order list and sorts it by title; the
                // parallel lists are not extended again because the copy loop starts at their
                // current size.
                parseXMLabc();
                btnSortAbc.setVisibility(View.INVISIBLE);
                btnSortChron.setVisibility(View.VISIBLE);
                btnSortChron.setClickable(true);
                btnSortAbc.setClickable(false);
                Toast.makeText(StoryListJesus_Activity.this, mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
            }
        });


        btnSortChron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything thrown out of the chronology parse, for example by comparing chronology
                // values in the sort, skips the button swap and shows the not-possible message
                // instead of the confirmation.
                try {
                    parseXMLchronology();
                    btnSortAbc.setVisibility(View.VISIBLE);
                    btnSortChron.setVisibility(View.INVISIBLE);
                    btnSortAbc.setClickable(true);
                    btnSortChron.setClickable(false);
                    Toast.makeText(StoryListJesus_Activity.this, mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(StoryListJesus_Activity.this, mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
                }
            }
        });

        // ListView Item Click Listener
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes the sorted list, so the row's own story id, not its position,
                // identifies the story. That id must be decimal integer text, or parseInt throws
                // here.
                objLatestBean = itemsListstorylist .get(position);

// getting data from selected item
                int storyId = Integer.parseInt(objLatestBean .getStoryId());

                // The twelve arrays go across unchanged in asset-file order, whichever order the
                // list currently shows; POSITION carries the parsed id, not the row index.
                Intent i = new Intent(StoryListJesus_Activity.this,
                        Full_Story_Activity.class);

                i.putExtra("POSITION", storyId);
                i.putExtra("StoryId", allArrayStorylisid);
                i.putExtra("StoryChron", allArrayStorylisChron);
                i.putExtra("StoryTitle", allArrayStorylisttitle);
                i.putExtra("StorySubTitle", allArrayStorySubtitle);
                i.putExtra("StoryDes", allArrayStorylistdes);
                i.putExtra("StoryPassages", allArrayStorylistpassages);
                i.putExtra("StoryDes2", allArrayStorylistdes2);
                i.putExtra("StoryPassages2", allArrayStorylistpassages2);
                i.putExtra("StoryDes3", allArrayStorylistdes3);
                i.putExtra("StoryPassages3", allArrayStorylistpassages3);
                i.putExtra("StoryDes4", allArrayStorylistdes4);
                i.putExtra("StoryPassages4", allArrayStorylistpassages4);

                startActivity(i);

            }

        });

        // unknown theme colors fall back to green
        int mainColor = R.color.green_dark;

        if(SettingsActivity.themeColor.equals("green")) {
            mainColor = R.color.green_dark;
        } else if (SettingsActivity.themeColor.equals("blue")) {
            mainColor = R.color.blue_dark;
        } else if (SettingsActivity.themeColor.equals("turquoise")) {
            mainColor = R.color.turquoise_dark;
        } else if(SettingsActivity.themeColor.equals("purple")) {
            mainColor = R.color.purple_dark;
        } else if(SettingsActivity.themeColor.equals("brown")) {
            mainColor = R.color.brown_dark;
        } else if(SettingsActivity.themeColor.equals("pink")) {
            mainColor = R.color.pink_dark;
        } else if(SettingsActivity.themeColor.equals("orange")) {
            mainColor = R.color.orange_dark;
        }

        // Header and drawer menu share the dark shade picked above.
        RLHeader.setBackgroundColor(getResources().getColor(mainColor));
        storyMenu.setBackgroundColor(getResources().getColor(mainColor));
    }

    //FullScreenActivity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys can bring the system bars back, so the immersive flags are re-applied 10 ms
        // later, after this key event has been handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog or another app, re-applies the immersive
        // flags through the same runnable.
        if (hasFocus)
            mSoftButtonsHandler.post(decor_view_settings);
    }
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs it, which
     * for an activity is the main thread where window calls are allowed.
     */
    private Handler mSoftButtonsHandler = new Handler();

    /**
     * Shared by onKeyDown and onWindowFocusChanged; uses the same flag set as onCreate so the
     * window looks the same after each re-apply.
     */
    private Runnable decor_view_settings = new Runnable() {
        public void run() {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        }
    };

    /**
     * Only the open action is wired here; the drawer is opened from the right edge.
     */
    private void storyMenu() {

        menuOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DrawerLayout throws if no drawer view in the layout has right or end gravity, so
                // the layout must declare one.
                drawer_layout.openDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * Loads the category asset, appends any stories not yet copied into the parallel lists and
     * arrays, then shows the list sorted by title in Hungarian collation order.
     */
    private void parseXMLabc() {
        // Offers the chronology order next; the title button is left as the caller set it.
        btnSortChron.setVisibility(View.VISIBLE);
        fileTree.setText(catName);
        try {
            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlreader = sp.getXMLReader();
            StoryList_XMLHandler storylistXMLHandler = new StoryList_XMLHandler();
            xmlreader.setContentHandler(storylistXMLHandler);

            // For id "3" this opens jesus/categoryitem_3.xml from the app's assets.
            InputSource inputSource = new InputSource(getAssets().open(
                    "jesus/categoryitem_" + id + ".xml"));

            xmlreader.parse(inputSource);

// our ArrayList to hold the parsed values.
            itemsListstorylist = storylistXMLHandler.getItemsList();
        } catch (Exception ex) {
            // A missing asset or malformed XML is only logged; itemsListstorylist keeps its
            // previous contents, so the list shows the last good data or stays empty.
            Log.w("AndroidParseXMLActivity", ex);
        }

        // Starts after the stories already stored: a re-sort parses the same file again.
        for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {
            // Example: an asset with 5 stories runs i = 0 to 4 on the first call and grows every
            // list to 5; a later re-sort parses the same 5, starts at 5 and adds nothing.
            objLatestBean = itemsListstorylist.get(i);

            allListStorylisid.add(objLatestBean.getStoryId());
            // Each add is followed by toArray, so every array always matches its list's length;
            // the twelve pairs must stay in step or the same index would mix fields of different
            // stories.
            allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

            allListStorylisChron.add(objLatestBean.getStoryChron());
            allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);

            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);

            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);

            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes = allListStorylistdes.toArray(allArrayStorylistdes);

            allListStorylistpassages.add(objLatestBean.getStoryPassages());
            allArrayStorylistpassages = allListStorylistpassages.toArray(allArrayStorylistpassages);

            allListStorylistdes2.add(objLatestBean.getStoryDes2());
            allArrayStorylistdes2 = allListStorylistdes2.toArray(allArrayStorylistdes2);

            allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
            allArrayStorylistpassages2 = allListStorylistpassages2.toArray(allArrayStorylistpassages2);

            allListStorylistdes3.add(objLatestBean.getStoryDes3());
            allArrayStorylistdes3 = allListStorylistdes3.toArray(allArrayStorylistdes3);

            allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
            allArrayStorylistpassages3 = allListStorylistpassages3.toArray(allArrayStorylistpassages3);

            allListStorylistdes4.add(objLatestBean.getStoryDes4());
            allArrayStorylistdes4 = allListStorylistdes4.toArray(allArrayStorylistdes4);

            allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
            allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
        }

        // Hungarian collation places accented letters by that language's alphabet rather than by
        // raw character code.
        final Locale hungarian = new Locale("hu", "HU");

        // Sorting runs after the copy loop, so the parallel arrays stay in file order while only
        // the displayed list is reordered.
        Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>(){

                 @Override
                 public int compare(Item_StoryList o1, Item_StoryList o2) {
                     // A collator is fetched for every comparison; titles that compare equal keep
                     // their file order, since Collections.sort is stable.
                     return Collator.getInstance(hungarian).compare(o1.getStoryTitle(), o2.getStoryTitle());

                 }

        });

        // A fresh adapter over the newly sorted list replaces the old one, which refreshes the
        // whole list view.
        adapterstorylistry = new StoryList_Adapter(StoryListJesus_Activity.this,
                R.layout.storylist_item, itemsListstorylist);
        lsv.setAdapter(adapterstorylistry);
    }

    /**
     * Same loading and copying as parseXMLabc; only the sort key and the button it reveals differ.
     */
    private void parseXMLchronology() {
        // Offers the title order next; the chronology button is hidden by the caller.
        btnSortAbc.setVisibility(View.VISIBLE);
        fileTree.setText(catName);
        try {
            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlreader = sp.getXMLReader();
            StoryList_XMLHandler storylistXMLHandler = new StoryList_XMLHandler();
            xmlreader.setContentHandler(storylistXMLHandler);

            InputSource inputSource = new InputSource(getAssets().open(
                    "jesus/categoryitem_" + id + ".xml" ));

            xmlreader.parse(inputSource);

// our ArrayList to hold the parsed values.
            itemsListstorylist = storylistXMLHandler.getItemsList();
        } catch (Exception ex) {
            // Failures are only logged, as in the title parse; the button swap in the click
            // handler still happens because nothing is rethrown.
            Log.w("AndroidParseXMLActivity", ex);
        }

        // Starts after the stories already stored: a re-sort parses the same file again.
        for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {
            // Same append-only copy as the title parse: only stories beyond the current list size
            // are added.
            objLatestBean = itemsListstorylist.get(i);

            allListStorylisid.add(objLatestBean.getStoryId());
            allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

            allListStorylisChron.add(objLatestBean.getStoryChron());
            allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);

            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);

            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);

            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes = allListStorylistdes.toArray(allArrayStorylistdes);

            allListStorylistpassages.add(objLatestBean.getStoryPassages());
            allArrayStorylistpassages = allListStorylistpassages.toArray(allArrayStorylistpassages);

            allListStorylistdes2.add(objLatestBean.getStoryDes2());
            allArrayStorylistdes2 = allListStorylistdes2.toArray(allArrayStorylistdes2);

            allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
            allArrayStorylistpassages2 = allListStorylistpassages2.toArray(allArrayStorylistpassages2);

            allListStorylistdes3.add(objLatestBean.getStoryDes3());
            allArrayStorylistdes3 = allListStorylistdes3.toArray(allArrayStorylistdes3);

            allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
            allArrayStorylistpassages3 = allListStorylistpassages3.toArray(allArrayStorylistpassages3);

            allListStorylistdes4.add(objLatestBean.getStoryDes4());
            allArrayStorylistdes4 = allListStorylistdes4.toArray(allArrayStorylistdes4);

            allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
            allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
        }

        final Locale hungarian = new Locale("hu", "HU");

        Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>(){

            @Override
            public int compare(Item_StoryList o1, Item_StoryList o2) {
                // Chronology values are compared as text, not as numbers: "10" sorts before "9",
                // while "09" sorts before "10".
                return Collator.getInstance(hungarian).compare(o1.getStoryChron(), o2.getStoryChron());

            }

        });

        // Replacing the adapter redraws the list in chronology order.
        adapterstorylistry = new StoryList_Adapter(StoryListJesus_Activity.this,
                R.layout.storylist_item, itemsListstorylist);
        lsv.setAdapter(adapterstorylistry);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible wherever the window shows one.
        return true;
    }

}
