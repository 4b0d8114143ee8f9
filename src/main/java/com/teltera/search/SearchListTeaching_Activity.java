/*
 * Lists search hits found in teachings and opens the chosen one. onCreate copies preferences into
 * shared static settings, switches to immersive full screen, and reads the hits (xmls), the search
 * text and SearchParams from the launching Intent. parseXML then builds one Item_Category row per
 * hit in xmls order. A row click maps its position back to the same hit and starts
 * SearchListTeachingClicked_Activity with the hit's path, name, derived id and page, plus the
 * search data. A Handler reapplies the immersive flags whenever the window regains focus or a
 * volume key is pressed.
 */
package com.teltera.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltera._utils.Utils;
import com.teltera._utils.search.SearchParams;
import com.teltera._utils.search.XmlTeachingsDescription;
import com.teltera.adapters.Teaching_Adapter;
import com.teltera.item.Item_Category;
import com.teltera.storybook.AdFreeActivity;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchListTeaching_Activity extends Activity {

    /**
     * Built in parseXML over itemsList, with one row per search hit.
     */
    Teaching_Adapter adaptercategory;
    private RelativeLayout RLSubcategoryMain;
    private RelativeLayout RLSubcatMainHeader;
    private ImageView btn_favo;
    private ImageView ivThumb;
    private ImageView btnbacklist;
    private TextView tvSearchResults;
    private TextView fileTree;


    /**
     * Static, so each new instance of this screen overwrites it; the row click listener uses it
     * for the network check and for the toast text.
     */
    public static Context mContext;
    public static SharedPreferences prefs;


    ListView listview;
    ArrayList<Item_Category> itemsList;

    /**
     * Search hits from the launching Intent; row i shows element i, which is how the click handler
     * finds a hit from its position.
     */
    private ArrayList<XmlTeachingsDescription> xmls;
    private String searchString;
    private SearchParams searchParams;

    /**
     * Created on the thread that constructs the activity, and it runs decor_view_settings on that
     * thread.
     */
    private Handler mSoftButtonsHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(
                "hu.teltera.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;

        // Settings are copied from preferences into static fields of other classes; missing keys
        // mean ads are visible and the theme is green.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

        requestWindowFeature(Window.FEATURE_NO_TITLE);// making title bar hide
        // Set to fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set immersive mode on every view
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // A missing key means day mode; only false switches the main layout to the dark background
        // below.
        SettingsActivity.dayMode = prefs.getBoolean("light", true);

        setContentView(R.layout.activity_subcategory);
        RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
        RLSubcatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);
        listview = (ListView) findViewById(R.id.main_listview);
        btn_favo = (ImageView) findViewById(R.id.btn_favo);
        // INVISIBLE hides the favorites button but keeps its space in the layout; it gets no click
        // listener on this screen.
        btn_favo.setVisibility(View.INVISIBLE);

        btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
        fileTree = (TextView) findViewById(R.id.filetree);
        tvSearchResults = (TextView) findViewById(R.id.tvSearchResults);

        if (SettingsActivity.dayMode == false) {
            RLSubcategoryMain.setBackgroundColor(getResources().getColor(
                    R.color.background_dark));
        }
        // The extras are read before parseXML, which needs xmls and searchString, and every row
        // click passes search and searchParams on unchanged.
        Intent I = getIntent();
        xmls = I.getParcelableArrayListExtra("xmls");
        searchString = I.getStringExtra("search");
        searchParams = I.getParcelableExtra("searchParams");

        // Runs after the view lookups because it fills fileTree, listview and tvSearchResults.
        parseXML();

        btnbacklist.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                onBackPressed();
            }
        });


        listview.setOnItemClickListener(new OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Walks xmls up to the clicked position and copies that hit's path, name and page;
                // rows were added in xmls order, so position c is the same hit.
                int c = 0;
                String storypath = "";
                String xml_name = "";
                int foundOnPage = 0;
                Iterator<XmlTeachingsDescription> iterator = xmls.iterator();
                while (iterator.hasNext()) {
                    XmlTeachingsDescription x = iterator.next();
                    if (c == position) {
                        storypath = x.path;
                        xml_name = x.name;
                        foundOnPage = x.foundOnPage;
                        break;
                    }
                    c++;
                }
                // The id is the text between the first underscore and ".xml"; for example,
                // "a_b_c.xml" gives "b_c".
                String val = storypath.substring(storypath.indexOf("_") + 1, storypath.indexOf(".xml"));
                // Ids containing categoryitem_72 open only while Utils.isInternetOn reports a
                // connection; otherwise a long toast is shown and no screen starts.
                if (val.contains("categoryitem_72")) {
                    if (Utils.isInternetOn(mContext)) {
                        Intent I = new Intent(getApplicationContext(), SearchListTeachingClicked_Activity.class);
                        I.putExtra("catId", val);
                        I.putExtra("catName", xml_name);
                        I.putExtra("path", storypath);
                        I.putExtra("search", searchString);
                        I.putExtra("searchParams", searchParams);
                        I.putExtra("foundOnPage", foundOnPage);
                        startActivity(I);
                    } else {
                        Toast.makeText(SearchListTeaching_Activity.this, mContext.getString(R.string.no_internet_youtube), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Sends the same extras as the connected branch above, with no network check.
                    Intent I = new Intent(getApplicationContext(), SearchListTeachingClicked_Activity.class);
                    I.putExtra("catId", val);
                    I.putExtra("catName", xml_name);
                    I.putExtra("path", storypath);
                    I.putExtra("search", searchString);
                    I.putExtra("searchParams", searchParams);
                    I.putExtra("foundOnPage", foundOnPage);
                    startActivity(I);
                }
            }

        });

        // Green is the default, so a themeColor that matches none of the names below keeps the
        // green header and label background.
        int cat_list = R.drawable.cate_item_green;
        int image = R.color.green_dark;

        if (SettingsActivity.themeColor.equals("green")) {
            image = R.color.green_dark;
            cat_list = R.drawable.cate_item_green;
        } else if (SettingsActivity.themeColor.equals("blue")) {
            image = R.color.blue_dark;
            cat_list = R.drawable.cate_item_blue;
        } else if (SettingsActivity.themeColor.equals("turquoise")) {
            image = R.color.turquoise_dark;
            cat_list = R.drawable.cate_item_turquoise;
        } else if (SettingsActivity.themeColor.equals("purple")) {
            image = R.color.purple_dark;
            cat_list = R.drawable.cate_item_purple;
        } else if (SettingsActivity.themeColor.equals("brown")) {
            image = R.color.brown_dark;
            cat_list = R.drawable.cate_item_brown;
        } else if (SettingsActivity.themeColor.equals("pink")) {
            image = R.color.pink_dark;
            cat_list = R.drawable.cate_item_pink;
        } else if (SettingsActivity.themeColor.equals("orange")) {
            image = R.color.orange_dark;
            cat_list = R.drawable.cate_item_orange;
        }
        // image colours the header bar, and cat_list becomes the background of the results label.
        this.RLSubcatMainHeader.setBackgroundColor(getResources().getColor(image));
        tvSearchResults.setBackgroundResource(cat_list);
    }

    /**
     * Posted to mSoftButtonsHandler so the flags can be set again after the system bars have been
     * shown.
     */
    final private Runnable decor_view_settings = new Runnable() {
        public void run() {

            // The same six immersive flags as in onCreate, reapplied because the system bars can
            // reappear.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys can bring the system bars back, so the flags are reapplied 10 ms later;
            // the key is still passed on to super, so its normal handling continues.
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs only when focus is gained, for example after a dialog or another screen closes.
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }


    private void parseXML() {

        // Fills itemsList from xmls, installs the adapter, and writes the results label with the
        // search text and the hit count.
        fileTree.setText(R.string.search_title);
        itemsList = new ArrayList<Item_Category>();

        Iterator<XmlTeachingsDescription> iterator = xmls.iterator();
        while (iterator.hasNext()) {
            XmlTeachingsDescription x = iterator.next();
            String storypath = x.path;
            // Uses the same id derivation as the click handler, so a row's catId equals the catId
            // sent when that row is clicked.
            int poss = storypath.indexOf("_");
            int pose = storypath.indexOf(".xml");
            String val = storypath.substring(poss + 1, pose);

            Item_Category item1 = new Item_Category();
            item1.setCatName(x.name);
            item1.setCatId(val);
            // Teaching rows also carry x.image, which Teaching_Adapter receives with each row.
            item1.setTeachingsImage(x.image);

            itemsList.add(item1);
        }

        adaptercategory = new Teaching_Adapter(this, R.layout.teachings_search_result_item, itemsList);
        listview.setAdapter(adaptercategory);

        tvSearchResults.setVisibility(View.VISIBLE);
        // searchString is inserted into the HTML escaped, inside typographic quotes, and the hit
        // count equals the number of rows.
        tvSearchResults.setText(Html.fromHtml(getString(R.string.search_keyword_result)+"<b> &#8222;" + TextUtils.htmlEncode(searchString) + "&#8221;</b>" +
                "<br><b>"+itemsList.size()+"</b> " +getString(R.string.search_hit_result)));
    }


    /**
     * Returning true lets the inflated main menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
