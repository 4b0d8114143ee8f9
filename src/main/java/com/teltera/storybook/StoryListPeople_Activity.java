/*
 * Shows one category's stories from a bundled XML asset as a list, sorted either by title or by
 * chronology according to a stored preference. onCreate loads the saved settings, wires the views,
 * then calls exactly one of the two parse methods. Each parse method reads the asset chosen by the
 * "id" extra, copies every story's fields into twelve parallel arrays in file order, sorts the
 * item list and hands it to the adapter. Tapping a row sends that story's parsed id plus all
 * twelve arrays to the full-story screen. The sort buttons store the new choice and restart the
 * activity with the same intent, so the list is always rebuilt from scratch.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class StoryListPeople_Activity extends Activity {

    private ImageView btnBackList, btnHome, btnSortAbc, btnSortChron, menuOpen, menuClose;
    private RelativeLayout storyMenu, menuBg, RLHeader, RLMain;
    private DrawerLayout drawer_layout;
    public static SharedPreferences prefs;
    private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
    private TextView fileTree;
    private Item_StoryList objLatestBean;
    /**
     * Parallel storage filled in file order: index i of every list and array (ids, chron values,
     * titles, subtitles, and four description/passage pairs) belongs to the same story. Each array
     * is re-derived from its list after every add, so an array always has the same length as its
     * list.
     */
    String[] allArrayStorylisid, allArrayStorylisChron, allArrayStorylisttitle, allArrayStorySubtitle;
    ArrayList<String> allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle;
    String[] allArrayStorylistdes, allArrayStorylistpassages, allArrayStorylistdes2, allArrayStorylistpassages2,
            allArrayStorylistdes3, allArrayStorylistpassages3, allArrayStorylistdes4, allArrayStorylistpassages4;
    ArrayList<String> allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2,
            allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4;
    String id, catName;
    ListView lsv;
    /**
     * Starts as an empty list, so a failed parse leaves the screen with zero rows and zero-length
     * arrays instead of a null list. A successful parse replaces it with the handler's list.
     */
    ArrayList<Item_StoryList> itemsListstorylist = new ArrayList<Item_StoryList>();
    StoryList_Adapter adapterstorylistry;
    int textlength = 0;
    public static Context mContext;
    /**
     * Created while the activity is constructed, so the posted runnable runs on the UI thread,
     * where window decor changes must be made.
     */
    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Re-applies the same immersive, full-screen flag set that onCreate sets, hiding the status
     * and navigation bars again after the system has shown them.
     */
    private Runnable decor_view_settings = new Runnable(){
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this comes before
        // super.onCreate and the layout call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // init shared preferences
        prefs = this.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        // Copies the stored settings into static fields of other screens before anything reads
        // them. Without stored values the defaults are: ads visible, ABC sorting, day mode and the
        // "green" theme, so a first launch shows the title-sorted list.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while the list is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //set layout
        setContentView(R.layout.activity_storylist);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lsv = (ListView) findViewById(R.id.listView1);
        btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
        btnHome = (ImageView) findViewById(R.id.btn_home);
        btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
        // Both sort buttons start hidden; whichever parse method runs reveals only the button for
        // the other order, so exactly one of them is visible.
        btnSortAbc.setVisibility(View.INVISIBLE);
        btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
        btnSortChron.setVisibility(View.INVISIBLE);
        fileTree = (TextView) findViewById(R.id.filetree);
        menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
        menuClose = (ImageView) findViewById(R.id.btn_menu_close);
        // The close button starts hidden and unclickable; only the open button gets a listener, in
        // storyMenu.
        menuClose.setVisibility(View.INVISIBLE);
        menuClose.setClickable(false);
        storyMenu= (RelativeLayout) findViewById(R.id.storylist_layout_menu);
        menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
        menuBg.setVisibility(View.INVISIBLE);
        RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
        RLMain = (RelativeLayout) findViewById(R.id.RL_storylist_main);
        // Night mode only swaps the main background colour; day mode keeps the colour from the
        // layout.
        if (!SettingsActivity.dayMode) {
            RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        // init animations
        bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
        menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

        allListStorylisid = new ArrayList<String>();
        allListStorylisChron = new ArrayList<String>();
        allListStorylisttitle = new ArrayList<String>();
        allListStorySubtitle = new ArrayList<String>();
        allListStorylistdes = new ArrayList<String>();
        allListStorylistpassages = new ArrayList<String>();
        allListStorylistdes2 = new ArrayList<String>();
        allListStorylistpassages2 = new ArrayList<String>();
        allListStorylistdes3 = new ArrayList<String>();
        allListStorylistpassages3 = new ArrayList<String>();
        allListStorylistdes4 = new ArrayList<String>();
        allListStorylistpassages4 = new ArrayList<String>();
        // Zero-length seed arrays. Each toArray call in the parse loop receives an array that is
        // one element too small, so it returns a fresh array sized to the list. With three stories
        // the arrays grow 1, 2, then 3 long.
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


        // Both extras come from the launching screen. The id selects the asset file and catName
        // becomes the header text. If id is missing, the path becomes
        // "people/categoryitem_null.xml", the open fails, and the list stays empty.
        id = getIntent().getStringExtra("id");
        catName = getIntent().getStringExtra("catName");


        // A true stored flag selects title order and anything else selects chronological order.
        if (SettingsActivity.sortByAbc == true) {
            // set ABC sort
            parseXMLabc();
        } else if(SettingsActivity.sortByAbc != true)  {
            // set chronology sort
            parseXMLchronology();
        } else {
            // set ABC sort
            parseXMLabc();
        }

        // show menu
        storyMenu();

        btnBackList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses the normal back behaviour, which finishes this activity and returns to
                // whatever screen started it.
                onBackPressed();

            }
        });
        btnHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Starts the category screen as a new activity on top of the stack rather than
                // finishing this one.
                Intent i = new Intent(StoryListPeople_Activity.this, Category_Activity.class);
                startActivity(i);
            }
        });
        btnSortAbc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // apply updates the in-memory preferences at once, so the restarted activity below
                // already reads the new "abc" value in onCreate even if the disk write is still
                // pending.
                prefs.edit().putBoolean("abc", true).apply();
                finish();
                // Restarting with getIntent() keeps the same "id" and "catName" extras, so the
                // same category is reloaded, now in the other order.
                startActivity(getIntent());
                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                Toast.makeText(StoryListPeople_Activity.this, mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
            }
        });
        btnSortChron.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Same restart as the ABC button. The toast in the catch is shown only if one of
                    // these calls throws.
                    prefs.edit().putBoolean("abc", false).apply();
                    finish();
                    startActivity(getIntent());
                    overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                    Toast.makeText(StoryListPeople_Activity.this, mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    Toast.makeText(StoryListPeople_Activity.this, mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
                }
            }
        });


        lsv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // position is the row in the sorted list, which is why the story id is read
                // from the item itself.
                objLatestBean = itemsListstorylist.get(position);
                int pos;
                // The story id from the XML must be a decimal integer, or parseInt throws
                // NumberFormatException. It is sent as "POSITION" together with the arrays, which
                // stay in file order whatever sort the list shows.
                pos = Integer.parseInt(objLatestBean.getStoryId());
                Intent showContent = new Intent(
                        StoryListPeople_Activity.this, Full_Story_Activity.class);
                showContent.putExtra("POSITION", pos);
                showContent.putExtra("StoryId",
                        allArrayStorylisid);
                showContent.putExtra("StoryChron",
                        allArrayStorylisChron);
                showContent.putExtra("StoryTitle",
                        allArrayStorylisttitle);
                showContent.putExtra("StorySubTitle",
                        allArrayStorySubtitle);
                showContent.putExtra("StoryDes",
                        allArrayStorylistdes);
                showContent.putExtra("StoryPassages",
                        allArrayStorylistpassages);
                showContent.putExtra("StoryDes2",
                        allArrayStorylistdes2);
                showContent.putExtra("StoryPassages2",
                        allArrayStorylistpassages2);
                showContent.putExtra("StoryDes3",
                        allArrayStorylistdes3);
                showContent.putExtra("StoryPassages3",
                        allArrayStorylistpassages3);
                showContent.putExtra("StoryDes4",
                        allArrayStorylistdes4);
                showContent.putExtra("StoryPassages4",
                        allArrayStorylistpassages4);
                startActivity(showContent);
            }
        });

        // Green is the starting value, so an unknown stored colour name keeps the green header.
        // The same colour is used for the header and the drawer menu.
        int header = R.color.green_dark;

        if (SettingsActivity.themeColor.equals("green")) {
            header = R.color.green_dark;
        } else if (SettingsActivity.themeColor.equals("blue")) {
            header = R.color.blue_dark;
        } else if (SettingsActivity.themeColor.equals("turquoise")) {
            header = R.color.turquoise_dark;
        } else if (SettingsActivity.themeColor.equals("purple")) {
            header = R.color.purple_dark;
        } else if (SettingsActivity.themeColor.equals("brown")) {
            header = R.color.brown_dark;
        } else if (SettingsActivity.themeColor.equals("pink")) {
            header = R.color.pink_dark;
        } else if (SettingsActivity.themeColor.equals("orange")) {
            header = R.color.orange_dark;
        }

        RLHeader.setBackgroundColor(getResources().getColor(header));
        storyMenu.setBackgroundColor(getResources().getColor(header));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing a volume key can bring back the system bars. The flags are re-applied 10 ms
        // later, and the event is still passed to super so the volume changes as usual.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog or a return from another app, can leave the
        // bars visible, so the immersive flags are posted again.
        if (hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
                }
        }

    /**
     * Only wires the open button, which slides the drawer in from the right edge of the layout.
     */
    private void storyMenu() {
        menuOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.openDrawer(Gravity.RIGHT);
            }
        });
    }

    // read XML file (ordered by ABC)
    private void parseXMLabc() {
        // set controls visibility
        btnSortChron.setVisibility(View.VISIBLE);
        // The header line shows the category name passed in by the caller.
        fileTree.setText(catName);

        // read story titles, texts, ids etc from XML file
        try {
            Log.w("AndroidParseXMLActivity", "Start");
            // create the factory
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // create a parser
            SAXParser parser = factory.newSAXParser();
            // create the reader (scanner)
            XMLReader xmlreader = parser.getXMLReader();
            // instantiate our handler
            StoryList_XMLHandler storylistHandler = new StoryList_XMLHandler();
            // assign our handler
            xmlreader.setContentHandler(storylistHandler);
            // open the category file from the assets
            InputStream inputStream = getAssets().open("people/categoryitem_" + id + ".xml");
            // perform the synchronous parse
            xmlreader.parse(new InputSource(inputStream));
            // get the results
            itemsListstorylist = storylistHandler.getItemsList();
        } catch (Exception ee) {
            // if we have a problem, simply log it
            Log.w("AndroidParseXMLActivity", ee);
        }


        // Copies fields before sorting, so the twelve arrays keep the file order while
        // itemsListstorylist is reordered below. For each story, all twelve lists gain one entry
        // at the same index.
        for (int i = 0; i < itemsListstorylist.size(); i++) {
            objLatestBean = itemsListstorylist.get(i);
            allListStorylisid.add(objLatestBean.getStoryId());
            allArrayStorylisid = allListStorylisid
                    .toArray(allArrayStorylisid);
            allListStorylisChron.add(objLatestBean.getStoryChron());
            allArrayStorylisChron = allListStorylisChron
                    .toArray(allArrayStorylisChron);
            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle
                    .toArray(allArrayStorylisttitle);
            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle = allListStorySubtitle
                    .toArray(allArrayStorySubtitle);
            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes = allListStorylistdes
                    .toArray(allArrayStorylistdes);
            allListStorylistpassages.add(objLatestBean.getStoryPassages());
            allArrayStorylistpassages = allListStorylistpassages
                    .toArray(allArrayStorylistpassages);
            allListStorylistdes2.add(objLatestBean.getStoryDes2());
            allArrayStorylistdes2 = allListStorylistdes2
                    .toArray(allArrayStorylistdes2);
            allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
            allArrayStorylistpassages2 = allListStorylistpassages2
                    .toArray(allArrayStorylistpassages2);
            allListStorylistdes3.add(objLatestBean.getStoryDes3());
            allArrayStorylistdes3 = allListStorylistdes3
                    .toArray(allArrayStorylistdes3);
            allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
            allArrayStorylistpassages3 = allListStorylistpassages3
                    .toArray(allArrayStorylistpassages3);
            allListStorylistdes4.add(objLatestBean.getStoryDes4());
            allArrayStorylistdes4 = allListStorylistdes4
                    .toArray(allArrayStorylistdes4);
            allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
            allArrayStorylistpassages4 = allListStorylistpassages4
                    .toArray(allArrayStorylistpassages4);
        }

        // sort the list
        final Locale hungarian = new Locale("hu", "HU");
        // The comparator compares titles using Hungarian collation rules, so accented letters sort
        // by that language's alphabet rather than by raw character codes. Collections.sort is
        // stable, so stories with equal titles keep their file order.
        Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
            @Override
            public int compare(Item_StoryList lhs, Item_StoryList rhs) {
                return Collator.getInstance(hungarian).compare(lhs.getStoryTitle(), rhs.getStoryTitle());
            }
        });

        // The adapter receives the sorted list, and item clicks look up rows in that same list.
        adapterstorylistry = new StoryList_Adapter(this,
                R.layout.storylist_item, itemsListstorylist);
        lsv.setAdapter(adapterstorylistry);
    }

    // read XML file (ordered by chronology)
    private void parseXMLchronology() {

        // set controls visibility
        btnSortAbc.setVisibility(View.VISIBLE);
        // Mirrors the ABC path: it labels the header, parses the same asset and fills the arrays.
        // Only the comparator differs.
        fileTree.setText(catName);

        // read story titles, texts, ids etc from XML file
        try {
            Log.w("AndroidParseXMLActivity", "Start");
            // create the factory
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // create a parser
            SAXParser parser = factory.newSAXParser();
            // create the reader (scanner)
            XMLReader xmlreader = parser.getXMLReader();
            // instantiate our handler
            StoryList_XMLHandler storylistHandler = new StoryList_XMLHandler();
            // assign our handler
            xmlreader.setContentHandler(storylistHandler);
            // open the category file from the assets
            InputStream inputStream = getAssets().open("people/categoryitem_" + id + ".xml");
            // perform the synchronous parse
            xmlreader.parse(new InputSource(inputStream));
            // get the results
            itemsListstorylist = storylistHandler.getItemsList();
        } catch (Exception ee) {
            // if we have a problem, simply log it
            Log.w("AndroidParseXMLActivity", ee);
        }


        // Fills the arrays in file order, the same way as the ABC path, so the extras sent on a
        // click do not depend on the chosen sort.
        for (int i = 0; i < itemsListstorylist.size(); i++) {
            objLatestBean = itemsListstorylist.get(i);
            allListStorylisid.add(objLatestBean.getStoryId());
            allArrayStorylisid = allListStorylisid
                    .toArray(allArrayStorylisid);
            allListStorylisChron.add(objLatestBean.getStoryChron());
            allArrayStorylisChron = allListStorylisChron
                    .toArray(allArrayStorylisChron);
            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle
                    .toArray(allArrayStorylisttitle);
            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle = allListStorySubtitle
                    .toArray(allArrayStorySubtitle);
            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes = allListStorylistdes
                    .toArray(allArrayStorylistdes);
            allListStorylistpassages.add(objLatestBean.getStoryPassages());
            allArrayStorylistpassages = allListStorylistpassages
                    .toArray(allArrayStorylistpassages);
            allListStorylistdes2.add(objLatestBean.getStoryDes2());
            allArrayStorylistdes2 = allListStorylistdes2
                    .toArray(allArrayStorylistdes2);
            allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
            allArrayStorylistpassages2 = allListStorylistpassages2
                    .toArray(allArrayStorylistpassages2);
            allListStorylistdes3.add(objLatestBean.getStoryDes3());
            allArrayStorylistdes3 = allListStorylistdes3
                    .toArray(allArrayStorylistdes3);
            allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
            allArrayStorylistpassages3 = allListStorylistpassages3
                    .toArray(allArrayStorylistpassages3);
            allListStorylistdes4.add(objLatestBean.getStoryDes4());
            allArrayStorylistdes4 = allListStorylistdes4
                    .toArray(allArrayStorylistdes4);
            allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
            allArrayStorylistpassages4 = allListStorylistpassages4
                    .toArray(allArrayStorylistpassages4);
        }

        // sort the list
        final Locale hungarian = new Locale("hu", "HU");
        // Chron values are compared as text with Hungarian collation, not as numbers. The list
        // shown and clicked is this sorted copy, while the arrays keep file order.
        Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
            @Override
            public int compare(Item_StoryList lhs, Item_StoryList rhs) {
                return Collator.getInstance(hungarian).compare(lhs.getStoryChron(), rhs.getStoryChron());
            }
        });

        // Each parse creates a new adapter and attaches it to the list view.
        adapterstorylistry = new StoryList_Adapter(this,
                R.layout.storylist_item, itemsListstorylist);
        lsv.setAdapter(adapterstorylistry);
    }

    /**
     * Returning true tells the framework to display the menu built from the main menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
