/*
 * Lists the subcategories of the YouTube teachings and opens the one the user taps. onCreate
 * copies stored preferences into static settings fields of other activities, sets up a full-screen
 * window and reads the "id" and "catName" extras. It then calls parseXML, which reads the fixed
 * asset "teachings_youtube/subcategory72.xml" with a SAX handler, sorts the Item_Category entries
 * by name in Hungarian collation and binds them to the list view. A row tap starts
 * StoryListTeachings_Activity with that row's id, name and type "youtube". The decor_view_settings
 * runnable re-applies the immersive system UI flags whenever the window regains focus or a volume
 * key is pressed.
 */
package com.teltera.teachings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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

import com.teltera.adapters.Teaching_Adapter;
import com.teltera.item.Item_Category;
import com.teltera.storybook.AboutActivity;
import com.teltera.storybook.AdFreeActivity;
import com.teltera.storybook.SettingsActivity;
import com.teltera.storybook.StoryListTeachings_Activity;
import com.teltera.xmlhandler.SubCategory_XMLHandler;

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

public class SubCategoryTeachingsYoutube_Activity extends Activity {

        private RelativeLayout RLSubcategoryMain;
        private RelativeLayout RLSubCatMainHeader;
        /**
         * Row last tapped; set in the item click listener just before its id and name go into the
         * Intent.
         */
        private Item_Category objLatestBean;

        /**
         * Static, so shared by every instance of this class; each onCreate replaces it with the
         * newest instance.
         */
        public static Context mContext;
        /**
         * Also static and reassigned in each onCreate; every instance opens the same private
         * preferences file.
         */
        public static SharedPreferences prefs;

            private ImageView btn_favo, btnbacklist;
            private TextView fileTree;
            ListView gridview;
            /**
             * Copied from the launching Intent; getStringExtra yields null when an extra is
             * missing, and catName then leaves the title empty.
             */
            String id, catName;

            @Override
            public void onCreate(Bundle savedInstanceState) {
                // The no-title feature has to be requested before setContentView, which comes
                // later.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                super.onCreate(savedInstanceState);

                prefs = this.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
                mContext = this;

                // Overwrites static fields of other activities with the stored values; an
                // unwritten key gives ads visible, theme "green" and day mode on.
                AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
                SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
                SettingsActivity.dayMode = prefs.getBoolean("light", true);

                requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Full-screen window that also keeps the display from turning off while this
                // screen is in front.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // startupVisibility is declared below, but as an instance field initializer it is
                // already set once construction finishes.
                getWindow().getDecorView().setSystemUiVisibility(startupVisibility);

                // The layout has to exist before the findViewById lookups below, which would
                // otherwise find nothing.
                setContentView(R.layout.activity_subcategory);

                RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
                RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);

                gridview = (ListView) findViewById(R.id.main_listview);
                btn_favo = (ImageView) findViewById(R.id.btn_favo);
                // INVISIBLE hides the favourite button while keeping its space, unlike GONE.
                btn_favo.setVisibility(View.INVISIBLE);
                btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
                fileTree = (TextView) findViewById(R.id.filetree);

                // Day mode keeps the layout's own background; only night mode swaps in the dark
                // colour.
                if (SettingsActivity.dayMode == true) {
                } else {
                    RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
                }

                id = getIntent().getStringExtra("id");
                catName = getIntent().getStringExtra("catName");

                // Must follow the view lookups and the extras, because parseXML writes catName
                // into fileTree and sets the adapter on gridview.
                parseXML();

                btnbacklist.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                gridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position indexes itemsList directly, the same sorted list the adapter
                        // holds, so row 0 is the first name in Hungarian order.
                        objLatestBean = itemsList.get(position);
                        String catId = objLatestBean.getCatId().toString();
                        // This local catName hides the field of the same name, so the field keeps
                        // this screen's title.
                        String catName = objLatestBean.getCatName().toString();

                        Intent i = new Intent(getApplicationContext(),
                                StoryListTeachings_Activity.class);

                        i.putExtra("id", catId);
                        i.putExtra("catName", catName);
                        // "youtube" tells the next screen which kind of list it came from; the
                        // word variant sends "word".
                        i.putExtra("type", "youtube");
                        startActivity(i);

                        // Must follow startActivity so the new screen fades in with alpha_in while
                        // this one holds.
                        overridePendingTransition(R.anim.hold, R.anim.alpha_in);

                    }
                });

                // Picks the header colour by theme name; for example "pink" gives pink_dark, and
                // any value outside the seven listed, such as "red", reaches the else branch.
                if (SettingsActivity.themeColor.equals("green")) {
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.green_dark));
                } else if (SettingsActivity.themeColor.equals("blue")) {
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                } else if(SettingsActivity.themeColor.equals("turquoise")) {
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.turquoise_dark));
                } else if(SettingsActivity.themeColor.equals("purple")) {
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.purple_dark));
                } else if(SettingsActivity.themeColor.equals("brown")) {
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.brown_dark));
                } else if(SettingsActivity.themeColor.equals("pink")) {
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.pink_dark));
                } else if(SettingsActivity.themeColor.equals("orange")) {
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.orange_dark));
                } else {
                    // Unknown theme falls back to green
                    RLSubCatMainHeader.setBackgroundColor(getResources().getColor(R.color.green_dark));
                }
        }


            /**
             * Created during construction on the thread building the activity, so posted runnables
             * run on that thread's looper.
             */
            private Handler mSoftButtonsHandler = new Handler();
            /**
             * Immersive sticky hides the status and navigation bars and lets a swipe show them
             * briefly; the layout flags lay content out as if the bars were hidden, so nothing
             * shifts when they appear.
             */
            private int startupVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            private Runnable decor_view_settings = new Runnable()
            {
                @Override
                public void run()
                {
                    getWindow().getDecorView().setSystemUiVisibility(startupVisibility);
                }
            };

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event)
            {
                if (    keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                        keyCode == KeyEvent.KEYCODE_VOLUME_UP )
                {
                    // Schedules the flags 10 ms later and still returns the default handling, so
                    // the volume changes as usual.
                    mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
                }
                return super.onKeyDown(keyCode, event);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus)
            {
                super.onWindowFocusChanged(hasFocus);
                // Runs only on gaining focus, for example after a dialog or another screen closes;
                // posting defers it until this callback has returned.
                if (hasFocus) mSoftButtonsHandler.post(decor_view_settings);
            }

        /**
         * Starts empty so the sort and the adapter have a list even when parsing throws before the
         * assignment in parseXML.
         */
        ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
        Teaching_Adapter adaptercategory;

        private void parseXML() {

                // Set before parsing so the title shows even when parsing fails.
                fileTree.setText(catName);

                try {

                        Log.w("AndroidParseXMLActivity", "Start");

                        // Create a new instance of the SAX parser
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();

                        // Create the Handler to handle each of the XML tags.
                        SubCategory_XMLHandler myXMLHandler =new SubCategory_XMLHandler();
                        xmlR.setContentHandler(myXMLHandler);

                        // The asset path is a constant, so the same file is read on every launch.
                        xmlR.parse(new InputSource(getAssets().open("teachings_youtube/subcategory72.xml")));
                        itemsList = myXMLHandler.getItemsList();

                } catch (Exception e) {
                        // Any failure, such as a missing asset or malformed XML, is logged and
                        // leaves itemsList empty, so no rows appear.
                        Log.w("AndroidParseXMLActivity", e);
                }

                // Hungarian collation orders accented names by that language's rules; plain String
                // comparison would put "Ábel" after "Zakariás" because 'Á' has a larger char code
                // than 'Z'.
                final Locale hungarian = new Locale("hu", "HU");

                Collections.sort(itemsList, new Comparator<Item_Category>() {
                    @Override
                    public int compare(Item_Category o1, Item_Category o2) {
                        return Collator.getInstance(hungarian).compare(o1.getCatName(), o2.getCatName());
                    }
                });

                // The adapter gets the sorted list, so screen order matches the indexes the click
                // listener uses.
                adaptercategory = new Teaching_Adapter(SubCategoryTeachingsYoutube_Activity.this, R.layout.teachings_subcategory_item,
                                itemsList);
                gridview.setAdapter(adaptercategory);
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Lets the closed screen go; a newer one may already have taken its place.
                if (mContext == this) mContext = null;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.main, menu);
                // Returning true makes the inflated menu show.
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

                // Get item selected and deal with it
                switch (item.getItemId()) {
                // About opens AboutActivity with the same fade transition; other ids go straight
                // to the superclass.
                case R.id.About:
                        Intent i = new Intent(getApplicationContext(),
                                        AboutActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                        break;
                }

                return super.onOptionsItemSelected(item);
        }
}
