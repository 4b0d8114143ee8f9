/*
 * Opens a category's teachings: it reads the category id, name and type from the launching Intent,
 * parses the matching XML asset into story items, and starts Teachings_Activity with parallel
 * String arrays of ids, titles, images, subtitles and descriptions. onCreate must set up the
 * views, lists and Intent values before parseXMLabc runs, because the parse uses all of them. The
 * ABC sort button runs the same parse again, while the chronological button only swaps which sort
 * button is shown. The screen stays fullscreen and immersive: the flags are set at creation and
 * re-applied on focus gain and after volume keys. Saved preferences are copied into static
 * settings fields of other classes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.teltera.item.Item_StoryList;
import com.teltera.xmlhandler.StoryList_XMLHandler;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class StoryListTeachings_Activity extends Activity {

    /**
     * Taken from the Intent extras "id", "catName" and "type"; id picks the asset file and type
     * picks its folder.
     */
    String id, catName, type;
    int textlength = 0;

    /**
     * Rebuilt from the matching lists after each append, so each array's length equals its list's
     * size.
     */
    String[] allArrayStorylisid;
    String[] allArrayStorylisttitle;
    String[] allArrayStorylistimage;
    String[] allArrayStorySubtitle;
    String[] allArrayStorylistdes;
    String[] allArrayStorylistpassages;
    String[] allArrayStorylisChron;

    ArrayList<String> allListStorylisid;
    ArrayList<String> allListStorylisttitle;
    ArrayList<String> allListStorylistimage;
    ArrayList<String> allListStorySubtitle;
    ArrayList<String> allListStorylistdes;
    ArrayList<String> allListStorylistpassages;
    ArrayList<String> allListStorylisChron;

    /**
     * Set only by a successful parse in parseXMLabc.
     */
    ArrayList<Item_StoryList> itemsListstorylist;
    /**
     * Holds the item being copied in the parseXMLabc loop.
     */
    private Item_StoryList objLatestBean;

    private ImageView btnBackList;
    private ImageView btnSortAbc;
    private ImageView btnSortChron;
    private ImageView btnHome;

    private DrawerLayout drawer_layout;

    private TextView fileTree;

    private RelativeLayout RLHeader;
    private RelativeLayout RLMain;

    private RelativeLayout storyMenu;
    private RelativeLayout menuBg;
    private ImageView menuOpen, menuClose;
    private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;

    /**
     * Created during field initialisation, so the no-argument Handler posts to the thread that
     * builds the activity.
     */
    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Applies the same immersive flags as onCreate; posted again whenever system bars may have
     * reappeared.
     */
    private Runnable decor_view_settings = new Runnable() {
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    };

    /**
     * Static, so these stay readable from other classes after this activity sets them.
     */
    public static SharedPreferences prefs;
    public static String teachingsType;

    public static Context mContext;

    // teachings parse
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);

        mContext = this;

        // Defaults apply on first run: ads visible, ABC sort, "green" theme and day mode.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        SettingsActivity.dayMode = prefs.getBoolean("light", true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        setContentView(R.layout.activity_storylist);

        drawer_layout = findViewById(R.id.drawer_layout);

        btnBackList = findViewById(R.id.btn_backiconlist);
        btnHome = findViewById(R.id.btn_home);
        btnSortAbc = findViewById(R.id.btn_sort_abc);
        // Both sort buttons start hidden; parseXMLabc shows the chronological one as soon as it
        // runs.
        btnSortAbc.setVisibility(View.INVISIBLE);

        btnSortChron = findViewById(R.id.btn_sort_chron);
        btnSortChron.setVisibility(View.INVISIBLE);
        fileTree = findViewById(R.id.filetree);

        menuOpen = findViewById(R.id.btn_menu_open);
        menuClose = findViewById(R.id.btn_menu_close);
        // The close button starts hidden and not clickable, and the menu background starts hidden.
        menuClose.setVisibility(View.INVISIBLE);
        menuClose.setClickable(false);
        storyMenu = findViewById(R.id.storylist_layout_menu);
        menuBg = findViewById(R.id.layout_menu_bg);
        menuBg.setVisibility(View.INVISIBLE);

        RLHeader = findViewById(R.id.RL_list_header);
        RLMain = findViewById(R.id.RL_storylist_main);
        // The dark background is set only when day mode is off; otherwise the layout's own
        // background stays.
        if (!SettingsActivity.dayMode) {
            RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
        menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

        allListStorylisid = new ArrayList<>();
        allListStorylisChron = new ArrayList<>();
        allListStorylisttitle = new ArrayList<>();
        allListStorylistimage = new ArrayList<>();
        allListStorySubtitle = new ArrayList<>();
        allListStorylistdes = new ArrayList<>();
        allListStorylistpassages = new ArrayList<>();

        // Zero-length typed arrays give toArray a target, so the first append allocates a new
        // array of the right size.
        allArrayStorylisid = new String[allListStorylisid.size()];
        allArrayStorylisttitle = new String[allListStorylisttitle.size()];
        allArrayStorylistimage = new String[allListStorylistimage.size()];
        allArrayStorySubtitle = new String[allListStorySubtitle.size()];
        allArrayStorylistdes = new String[allListStorylistdes.size()];

        id = getIntent().getStringExtra("id");
        catName = getIntent().getStringExtra("catName");
        type = getIntent().getStringExtra("type");

        // Runs after the views, lists and Intent values above are ready; it starts
        // Teachings_Activity while onCreate is still running, and the listeners below are attached
        // afterwards.
        parseXMLabc();
        storyMenu();

        // backIconlist Listener
        // -----------go to previous screen-----------------
        btnBackList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen the same way the system back key does.
                onBackPressed();
            }
        });
        btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the category screen as a new activity on top of this one; no Intent flags
                // are set.
                Intent main = new Intent(StoryListTeachings_Activity.this, Category_Activity.class);
                startActivity(main);
            }
        });
        // ---------------------------------------------
        // btnSortAbc Listener
        btnSortAbc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the same file again, which starts Teachings_Activity once more with the
                // stored arrays.
                parseXMLabc();
                btnSortAbc.setVisibility(View.INVISIBLE);
                btnSortChron.setVisibility(View.VISIBLE);
                btnSortChron.setClickable(true);
                btnSortAbc.setClickable(false);

                // Uses the static context, which is this same activity.
                Toast.makeText(StoryListTeachings_Activity.this, StoryListTeachings_Activity.mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
            }
        });
        // btnSortChron Listener
        btnSortChron.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only swaps the visible sort button and shows a toast; if anything here throws,
                // the catch shows the not-possible message instead.
                try {
                    btnSortAbc.setVisibility(View.VISIBLE);
                    btnSortChron.setVisibility(View.INVISIBLE);
                    btnSortAbc.setClickable(true);
                    btnSortChron.setClickable(false);

                    Toast.makeText(StoryListTeachings_Activity.this, StoryListTeachings_Activity.mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(StoryListTeachings_Activity.this, StoryListTeachings_Activity.mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
                }
            }
        });

        // set theme color
        int selectedColor = R.color.green_dark;
        // Any theme value not listed falls back to green: for example, "teal" keeps
        // R.color.green_dark.
        if (!SettingsActivity.themeColor.equals("green")) {
            if (SettingsActivity.themeColor.equals("blue")) {
                selectedColor = R.color.blue_dark;
            } else if (SettingsActivity.themeColor.equals("turquoise")) {
                selectedColor = R.color.turquoise_dark;
            } else if (SettingsActivity.themeColor.equals("purple")) {
                selectedColor = R.color.purple_dark;
            } else if (SettingsActivity.themeColor.equals("brown")) {
                selectedColor = R.color.brown_dark;
            } else if (SettingsActivity.themeColor.equals("pink")) {
                selectedColor = R.color.pink_dark;
            } else if (SettingsActivity.themeColor.equals("orange")) {
                selectedColor = R.color.orange_dark;
            }
        }

        // The header and the drawer menu use the same dark theme colour.
        RLHeader.setBackgroundColor(getResources().getColor(selectedColor));
        storyMenu.setBackgroundColor(getResources().getColor(selectedColor));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume keys trigger the reset, 10 ms later; the key still goes to the superclass,
        // so the volume changes as usual.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are re-applied only when focus is gained, not when it is lost.
        if (hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }

    //--------------story menu------------------
    private void storyMenu() {

        menuOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer slides in from the right edge.
                drawer_layout.openDrawer(Gravity.RIGHT);
            }
        });
    }
    //---------------------------------------------
    /**
     * Parsing the feed results and get the list
     */
    private void parseXMLabc() {
        // Shows the chronological sort button on every call, including the first one from
        // onCreate.
        btnSortChron.setVisibility(View.VISIBLE);

        // The breadcrumb text is the category name from the Intent.
        fileTree.setText(catName);
        try {
            Log.w("AndroidParseXMLActivity", "Start");

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            /* Create a new ContentHandler and apply it to the XML-Reader */
            StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
            xr.setContentHandler(myXMLHandler);

            // A null type extra throws here and ends in the catch below. Example: type "youtube_x"
            // with id "3" opens teachings_youtube/categoryitem_3.xml; any type without "youtube"
            // reads from teachings/.
            if (type.contains("youtube")) { // parse youtube categories
                // Static, so the mode chosen here stays readable after this method returns.
                teachingsType = "youtube";
                xr.parse(new InputSource(getAssets().open("teachings_youtube/categoryitem_" + id + ".xml")));
            } else {
                teachingsType = "word";
                xr.parse(new InputSource(getAssets().open("teachings/categoryitem_" + id + ".xml")));
            }

            // The handler's list replaces the field only when the parse succeeds. Any exception
            // above is logged, and no teachings screen is opened.
            itemsListstorylist = myXMLHandler.getItemsList();

        } catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e);
            return;
        }

        // The five lists grow together, one entry per item, so index i refers to the same story in
        // every array.
        // Starts after the stories already stored: a re-sort parses the same file again.
        for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {

            // Example: a file with 4 items gives i = 0..3 on the first call; a second call on the
            // same file starts at 4 and adds nothing.
            objLatestBean = itemsListstorylist.get(i);

            allListStorylisid.add(objLatestBean.getStoryId());
            // Each append makes the list one longer than the array, so toArray allocates a new
            // array; after 3 items every array has length 3.
            allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);

            allListStorylistimage.add(objLatestBean.getStoryImage());
            allArrayStorylistimage = allListStorylistimage.toArray(allArrayStorylistimage);

            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);

            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes = allListStorylistdes.toArray(allArrayStorylistdes);

        }
        // Open Stories
        Intent i = new Intent(this, Teachings_Activity.class);
        // Each extra is a String array under its own key, and index i refers to the same story in
        // all five.
        i.putExtra("StoryId", allArrayStorylisid);
        i.putExtra("StoryTitle", allArrayStorylisttitle);
        i.putExtra("StoryImage", allArrayStorylistimage);
        i.putExtra("StorySubTitle", allArrayStorySubtitle);
        i.putExtra("StoryDes", allArrayStorylistdes);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
}
