/*
 * Shows the history subcategories, parsed from a bundled XML asset, as a tappable list; tapping an
 * item opens that subcategory's story list. onCreate first copies saved preferences into static
 * settings fields, then builds the immersive full-screen window, wires an advanced search panel
 * whose three scope checkboxes persist to preferences, and finally colors the header and panel
 * from the saved theme. A search can start from the Enter key or the search button. Either way it
 * runs through the shared Search instance for the History category, and any results are sorted and
 * passed to SearchList_Activity. A handler re-applies the immersive flags whenever the window
 * regains focus or a volume key is pressed.
 */
package com.teltera.history;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltera._utils.Utils;
import com.teltera._utils.search.BibleCateg;
import com.teltera._utils.search.Search;
import com.teltera._utils.search.SearchParams;
import com.teltera._utils.search.XmlDescription;
import com.teltera.adapters.Category_Adapter;
import com.teltera.item.Item_Category;
import com.teltera.search.SearchList_Activity;
import com.teltera.storybook.AboutActivity;
import com.teltera.storybook.AdFreeActivity;
import com.teltera.storybook.Favorite_Activity;
import com.teltera.storybook.SettingsActivity;
import com.teltera.storybook.StoryListHistory_Activity;
import com.teltera.xmlhandler.SubCategory_XMLHandler;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SubCategoryHistory_Activity extends AppCompatActivity
{
    /**
     * Static reference to the current instance, set in onCreate and used for strings and toasts
     * inside the listeners.
     */
    public static Context mContext;

    /**
     * Opened in onCreate. Read there for settings and checkbox defaults, and written by each
     * checkbox listener.
     */
    public static SharedPreferences prefs;

    /**
     * Item clicks index itemsList by list position, so the adapter must be built from that same
     * list.
     */
    ListView gridview;
    ArrayList<Item_Category> itemsList;
    String id, catName;
    Category_Adapter adaptercategory;

    private ImageView btn_favo;

    private TextView fileTree;
    private ImageView btnbacklist;
    private ImageView searchButton;
    private Item_Category objLatestBean;

    private RelativeLayout RLSubCatMainHeader;
    private RelativeLayout RLSubcategoryMain;

    // Adveneced Search fields:
    private LinearLayout LLSearchOptions;
    private CheckBox cbCimekben;
    private CheckBox cbIgehelyekben;
    private CheckBox cbTartalomban;

    /**
     * Both are created with the activity and reused, so repeated posts re-run the same flag
     * update.
     */
    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Hides the status and navigation bars. With sticky immersive mode, a swipe shows them only
     * briefly before they hide again.
     */
    private Runnable decor_view_settings = new Runnable() {
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        final int selectedColor, headerColor;

        // Window features must be requested before setContentView is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // All settings and search checkbox states are read from and written to this one private
        // preferences file.
        prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);

        mContext = this;

        // LOAD SETTINGS:
        // Get some settings from shared preferences file:
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        // Missing values default to ads visible, the green theme and light mode. The theme picks
        // colors at the end of onCreate, and light mode decides the background color.
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        SettingsActivity.dayMode = prefs.getBoolean("light", true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// this  will  set your screen full screen mode
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Set the screen to ON always. Tha display will never go dim.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.activity_subcategory);
        
		// ************************** ADVANCED SEARCH *****************************
        final ImageView btnSearchOptions = (ImageView) findViewById(R.id.btnSearchOptions);
        // The listener uses LLSearchOptions, which is assigned later in onCreate. This works
        // because a click can only arrive after onCreate has returned.
        btnSearchOptions.setVisibility(View.VISIBLE);
        btnSearchOptions.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v)
            {
                // The panel's current visibility decides the direction of the toggle. The list is
                // disabled while the panel is open so taps don't reach the items underneath.
                if (!LLSearchOptions.isShown()) {
                    gridview.setEnabled(false);
                    // For Animation:
                    LLSearchOptions.postDelayed(new Runnable() {@Override public void run()
                    {
                        // The fade animation starts and the visibility flips in the same posted
                        // run, 10 ms after the click.
                        Animation animation = AnimationUtils.loadAnimation(SubCategoryHistory_Activity.this, R.anim.alpha_search_in);
                        LLSearchOptions.startAnimation(animation);
                        LLSearchOptions.setVisibility(View.VISIBLE);
                    }}, 10);
                } else {
                    gridview.setEnabled(true);
                    // For Animation:
                    LLSearchOptions.postDelayed(new Runnable() {@Override public void run()
                    {
                        Animation animation = AnimationUtils.loadAnimation(SubCategoryHistory_Activity.this, R.anim.alpha_out);
                        LLSearchOptions.startAnimation(animation);
                        LLSearchOptions.setVisibility(View.GONE);
                    }}, 10);
                }

			}
		});

        LLSearchOptions = (LinearLayout) findViewById(R.id.LLSearchOptions);
        cbCimekben = (CheckBox)findViewById(R.id.cbCimekben);
        cbIgehelyekben = (CheckBox)findViewById(R.id.cbIgehelyekben);
        cbTartalomban = (CheckBox)findViewById(R.id.cbTartalomban);
        // On first run, with nothing saved, all three search scopes start checked.
        cbCimekben.setChecked(prefs.getBoolean("cbCimekben", true));
        cbIgehelyekben.setChecked(prefs.getBoolean("cbIgehelyekben", true));
        cbTartalomban.setChecked(prefs.getBoolean("cbTartalomban", true));

        cbCimekben.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each toggle is saved as soon as it is clicked, and apply writes it in the
                // background.
                prefs.edit().putBoolean("cbCimekben", cbCimekben.isChecked()).apply();
            }
        });
        cbIgehelyekben.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                prefs.edit().putBoolean("cbIgehelyekben", cbIgehelyekben.isChecked()).apply();
            }
        });
        cbTartalomban.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                prefs.edit().putBoolean("cbTartalomban", cbTartalomban.isChecked()).apply();
            }
        });

        final EditText edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        edittextSearch.setVisibility(View.VISIBLE);
        edittextSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the release of Enter starts a search. Every other event returns false and
                // gets the EditText's normal handling.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // The length is measured after trimming: " ab " trims to "ab", which has 2
                    // characters, so the user gets a toast and nothing is searched. The untrimmed
                    // text is what gets passed to the search.
                    if (edittextSearch.getText().toString().trim().length() < 3) {
                        // HIDE SOFTWARE KEYBOARD
                        hideSoftKeyboard();
                        Utils.showToast(mContext, getString(R.string.note_minimum_characters));
                        return true;
                    }

                    // Search part:
                    SearchParams searchParams = new SearchParams(cbCimekben.isChecked(), cbIgehelyekben.isChecked(),
                            cbTartalomban.isChecked(), prefs.getBoolean("cbEkezetes", false));

                    // The fourth search flag comes only from the saved "cbEkezetes" preference,
                    // defaulting to false, since this screen has no checkbox for it.
                    Search.getInstance(SubCategoryHistory_Activity.this).search(BibleCateg.History, edittextSearch.getText().toString(), searchParams,
                            new Search.SearchCallback() {
                        @Override
                        public void gotResults(BibleCateg categ, String searchTerm, SearchParams searchParams, Set<XmlDescription> xmls) {
                            // The result set is copied into a list and sorted by XmlDescription's
                            // natural ordering. The sorted list then travels as a parcelable
                            // extra, together with the term and the parameters.
                            if (xmls.size() != 0) {
                                ArrayList<XmlDescription> set = new ArrayList<XmlDescription>(xmls);
                                Collections.sort(set);
                                Intent myIntent = new Intent(getApplicationContext(), SearchList_Activity.class);
                                myIntent.putParcelableArrayListExtra("xmls", set);
                                myIntent.putExtra("search", searchTerm);
                                myIntent.putExtra("searchParams", searchParams);
                                startActivity(myIntent);
                                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                            } else {
                                // An empty result set shows a short toast and opens no new screen.
                                Toast.makeText(SubCategoryHistory_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Returning true consumes the Enter release, including when the term was too
                    // short.
                    return true;
                }
                return false;
            }
        });
        // ************** END OF ADVANCED SEARCH **************************
        
        RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
        RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);
		gridview = (ListView) findViewById(R.id.main_listview);
        btn_favo = (ImageView) findViewById(R.id.btn_favo);
        btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
        searchButton = (ImageView) findViewById(com.facebook.R.id.search_button);
        fileTree = (TextView) findViewById(R.id.filetree);

        // The dark background is applied only when light mode is off. Otherwise the layout's own
        // background stays.
        if (!SettingsActivity.dayMode) RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-character minimum as the Enter key path, also measured on the trimmed
                // text.
                if (edittextSearch.getText().toString().trim().length() < 3) {
                    // HIDE SOFTWARE KEYBOARD
                    hideSoftKeyboard();
                    Utils.showToast(mContext, getString(R.string.note_minimum_characters));
                    return;
                }

                // Search part:
                SearchParams searchParams = new SearchParams(cbCimekben.isChecked(),
                        cbIgehelyekben.isChecked(), cbTartalomban.isChecked(),
                        prefs.getBoolean("cbEkezetes", false));

                // Builds the search exactly as the Enter key path does, so a change to one path
                // should be made to the other as well.
                Search.getInstance(SubCategoryHistory_Activity.this).search(BibleCateg.History,
                        edittextSearch.getText().toString(), searchParams, new Search.SearchCallback() {
                    @Override
                    public void gotResults(BibleCateg categ, String searchTerm,
                                           SearchParams searchParams, Set<XmlDescription> xmls) {
                        if (xmls.size() != 0) {
                            ArrayList<XmlDescription> set = new ArrayList<XmlDescription>(xmls);
                            Collections.sort(set);
                            Intent myIntent = new Intent(getApplicationContext(), SearchList_Activity.class);
                            myIntent.putParcelableArrayListExtra("xmls", set);
                            myIntent.putExtra("search", searchTerm);
                            myIntent.putExtra("searchParams", searchParams);
                            startActivity(myIntent);
                            overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                        } else {
                            Toast.makeText(SubCategoryHistory_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
		
		// These are the same extra keys this activity sends to StoryListHistory_Activity for the
		// clicked item.
		id = getIntent().getStringExtra("id");
    	catName = getIntent().getStringExtra("catName");
        // Must run after fileTree and gridview are found, because parseXML writes to both.
        parseXML();

        btnbacklist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onBackPressed();				
			}
		});
        
        btn_favo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent myIntent = new Intent(SubCategoryHistory_Activity.this.getApplicationContext(), Favorite_Activity.class);
	    		startActivity(myIntent);
	    		overridePendingTransition(R.anim.hold,R.anim.alpha_in);		
			}
		});        
        
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id)
			{
				// The list position indexes straight into itemsList. The item's id and name are
				// sent under the same "id" and "catName" keys this activity reads.
				objLatestBean = itemsList.get(position);

				String catId = objLatestBean.getCatId().toString();
				String subCatName = objLatestBean.getCatName().toString();
				Intent myIntent = new Intent(SubCategoryHistory_Activity.this.getApplicationContext(), StoryListHistory_Activity.class);
				myIntent.putExtra("id", catId);
				myIntent.putExtra("catName", subCatName);
				startActivity(myIntent);
				overridePendingTransition(R.anim.hold,R.anim.alpha_in);
			}
		});
        
        // Set the theme colors for the header and the search options...
        if (SettingsActivity.themeColor.equals("green")) {
        	// Each theme name maps to a drawable for the panel background and a dark color for the
        	// header.
        	selectedColor = R.drawable.advanced_search_options_green;
            headerColor = R.color.green_dark;
        } else {
	        if (SettingsActivity.themeColor.equals("blue")) {
	        	selectedColor = R.drawable.advanced_search_options_blue;
	            headerColor = R.color.blue_dark;
            } else if (SettingsActivity.themeColor.equals("turquoise")) {
	        	selectedColor = R.drawable.advanced_search_options_turquoise;
	            headerColor = R.color.turquoise_dark;
            } else if (SettingsActivity.themeColor.equals("purple")) {
	        	selectedColor = R.drawable.advanced_search_options_purple;
            	headerColor = R.color.purple_dark;
            } else if (SettingsActivity.themeColor.equals("brown")) {
	        	selectedColor = R.drawable.advanced_search_options_brown;
            	headerColor = R.color.brown_dark;
            } else if (SettingsActivity.themeColor.equals("pink")) {
	        	selectedColor = R.drawable.advanced_search_options_pink;
            	headerColor = R.color.pink_dark;
            } else if (SettingsActivity.themeColor.equals("orange")) {
	        	selectedColor = R.drawable.advanced_search_options_orange;
            	headerColor = R.color.orange_dark;
            } else {
	        	// Any theme name not listed falls back to green.
	        	selectedColor = R.drawable.advanced_search_options_green;
            	headerColor = R.color.green_dark;
            }
        }

        RLSubCatMainHeader.setBackgroundColor(getResources().getColor(headerColor));
        LLSearchOptions.setBackgroundResource(selectedColor);
        // The icon is chosen from headerColor, because each theme has its own dark color. Any
        // value that doesn't match ends on the green icon.
        btnSearchOptions.setImageResource(headerColor == R.color.green_dark ? R.drawable.advanced_search_green :
                                          headerColor == R.color.blue_dark ? R.drawable.advanced_search_blue :
                                          headerColor == R.color.pink_dark ? R.drawable.advanced_search_pink :
                                          headerColor == R.color.orange_dark ? R.drawable.advanced_search_orange :
                                          headerColor == R.color.purple_dark ? R.drawable.advanced_search_purple :
                                          headerColor == R.color.brown_dark ? R.drawable.advanced_search_brown :
                                          headerColor == R.color.turquoise_dark ? R.drawable.advanced_search_turquoise :
                                          R.drawable.advanced_search_green);
	}
	
	/**
	 * If no view has focus, there is no window token to use, so the keyboard is left as it is.
	 */
	public void hideSoftKeyboard() {
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume overlay can bring the system bars back, so the flags are re-applied 10 ms
        // later. Calling super still lets the volume change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Re-applies the immersive mode after the VOLUME buttons are pressed.
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns to the window, the immersive flags are posted again.
        if (hasFocus) { mSoftButtonsHandler.post(decor_view_settings); }
    }
	
	private void parseXML()
	{
        // The breadcrumb text shows the category name taken from the launching intent.
        fileTree.setText(catName);

        Log.w("AndroidParseXMLActivity", "Start");
		try
		{
            /** Handling XML */
        	SAXParserFactory spf = SAXParserFactory.newInstance();
        	SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            /** Set the handler that collects the items */
            SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
            xr.setContentHandler(myXMLHandler);

            /** Parse the XML from the assets */
            InputSource inStrm = new InputSource(getAssets().open("history/subcategory4.xml"));
         
            xr.parse(inStrm);

            // If parsing throws, the failure is only logged. itemsList then keeps its previous
            // value, which is still handed to the adapter.
            itemsList= myXMLHandler.getItemsList();
        }
		catch (Exception e) { Log.w("AndroidParseXMLActivity", e); }
        // The adapter and the click listener share itemsList, so positions in the list line up
        // with items.
        adaptercategory = new Category_Adapter(SubCategoryHistory_Activity.this, R.layout.subcategory_item, itemsList);
		gridview.setAdapter(adaptercategory);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.main, menu); return true; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the About entry is handled here. Every selection is still passed on to super.
        if (item.getItemId() == R.id.About) {
            startActivity(new Intent(getApplicationContext(), AboutActivity.class));
            overridePendingTransition(R.anim.hold,R.anim.alpha_in);
        }
        return super.onOptionsItemSelected(item);
    }
}
