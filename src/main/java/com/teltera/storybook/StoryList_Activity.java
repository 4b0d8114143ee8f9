/*
 * Shows the stories of one category, read from a bundled XML asset chosen by the "id" extra, as a
 * list ordered by title or by chronology. onCreate copies saved preferences into static fields of
 * the settings classes, finds the views and then calls one of the two parse methods. The sort
 * buttons call those methods again later. Each parse fills twelve parallel lists and arrays in
 * file order once, sorts the displayed item list and installs a new adapter. Tapping a row sends
 * the story id and every parallel array to Full_Story_Activity, and a handler reapplies the
 * immersive full-screen flags whenever focus returns or a volume key is pressed.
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
import android.view.MenuItem;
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

/**
 * Holds the parsed stories in two shapes: itemsListstorylist in the order shown on screen, and the
 * allList/allArray fields in the order the file lists them, which is the shape passed on to the
 * next screen.
 */
public class StoryList_Activity extends Activity {

	private ImageView btnBackList, btnHome, btnSortAbc, btnSortChron;
	private DrawerLayout drawer_layout;
	private TextView fileTree;
	/**
	 * Static, so other code can read the same preferences without an instance; it is reassigned on
	 * every onCreate.
	 */
	public static SharedPreferences prefs;	
	private RelativeLayout storyMenu, RLMain, RLHeader;
	private ImageView menuOpen, menuClose;
	private RelativeLayout menuBg;
	private Animation bgOpen, bgClose;
	private Animation menuLayoutOpen, menuLayoutClose;
	/**
	 * Static reference to the most recently created instance; the sort listeners use it to look up
	 * their toast strings.
	 */
	public static Context mContext;
	/**
	 * Scratch reference shared by both fill loops and by the item click listener.
	 */
	private Item_StoryList objLatestBean;
	StoryList_Adapter adapterstorylistry;
	ListView lsv;
	String id, catName;
	/**
	 * Parallel arrays: index i in each one holds one field of the same story, in file order.
	 */
	String[] allArrayStorylisid, allArrayStorylisChron, allArrayStorylisttitle, allArrayStorySubtitle, allArrayStorylistdes,
	allArrayStorylistpassages, allArrayStorylistdes2, allArrayStorylistpassages2, allArrayStorylistdes3, allArrayStorylistpassages3, allArrayStorylistdes4, allArrayStorylistpassages4;
	/**
	 * List twins of the arrays. Their size records how many stories have already been copied, and
	 * the fill loops use that size as their start index.
	 */
	ArrayList<String> allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes,
	allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4;
	/**
	 * The items in display order; each parse replaces this list and then sorts it in place.
	 */
	ArrayList<Item_StoryList> itemsListstorylist = new ArrayList<Item_StoryList>();
	int textlength = 0;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so posted
	 * runnables set the flags on the UI thread.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Hides the status and navigation bars in sticky immersive mode, and lays content out as if
	 * the bars were absent, so nothing shifts when a swipe briefly brings them back.
	 */
	private Runnable decor_view_settings = new Runnable() {
		@Override
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Get access to the shared preferences
		prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;

		// Access to properties in the SharedPreferences
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		// Each read has a default for a first run: alphabetical order, green theme and light mode.
		SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the screen from dimming for as long as this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(R.layout.activity_storylist);

		// The lookups below only work after setContentView, because findViewById searches the
		// inflated layout.
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

		lsv = (ListView) findViewById(R.id.listView1);

		btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
		// Both sort buttons start hidden. The parse method that runs next shows the button for the
		// other order.
		btnSortAbc.setVisibility(View.INVISIBLE);
		btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
		btnSortChron.setVisibility(View.INVISIBLE);
		fileTree = (TextView) findViewById(R.id.filetree);

		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		// The close button and the dim background stay hidden; the drawer is opened only through
		// openDrawer in storyMenu.
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.storylist_layout_menu);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);
		RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
		RLMain = (RelativeLayout) findViewById(R.id.RL_storylist_main);
		
		// Sets background to light or dark theme depending on user's choice in settings
		if (SettingsActivity.dayMode == false)
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));

		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

		// Creating array for full story reading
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

        // Zero-length typed arrays give toArray its element type, and toArray replaces them as the
        // lists grow. If parsing finds nothing, they stay empty and are passed on empty.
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

		// Receive data from previous activity
		id = getIntent().getStringExtra("id");
		// If the "id" extra is missing, the asset name built later becomes
		// "categoryitem_null.xml".
		catName = getIntent().getStringExtra("catName");

		// Parsing the XML file
		if (SettingsActivity.sortByAbc == true) {
		    parseXMLabc();
		} else if (SettingsActivity.sortByAbc == false) {
            parseXMLchronology();

		} else {
		    parseXMLabc();
		}
		// This only wires the drawer opener, so it must run after menuOpen and drawer_layout are
		// found.
		storyMenu();

		btnBackList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back arrow behaves like the system back key.
				onBackPressed();
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This activity is not finished here, so it stays in the back stack beneath the
				// category screen.
				Intent i = new Intent(StoryList_Activity.this, Category_Activity.class);
				startActivity(i);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			}
		});

		btnSortAbc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Parsing again restores file order before the title sort. The fill loop adds
				// nothing, because the arrays are already complete.
				parseXMLabc();
				btnSortAbc.setVisibility(View.INVISIBLE);
				btnSortChron.setVisibility(View.VISIBLE);
				btnSortChron.setClickable(true);
				btnSortAbc.setClickable(false);
				Toast.makeText(StoryList_Activity.this, mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
			}
		});

		btnSortChron.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    /*
			     * Try to order the categories chronologically
			     * Get a try catch error if it is not possible
			     */
			    try{
			        // Parse errors are logged inside parseXMLchronology, so this catch only sees
			        // exceptions from its later steps, such as the sort. The lines below are then
			        // skipped, although the ABC button has already been made visible.
			        parseXMLchronology();
			        btnSortAbc.setVisibility(View.VISIBLE);
			        btnSortChron.setVisibility(View.INVISIBLE);
			        btnSortAbc.setClickable(true);
				btnSortChron.setClickable(false);
                    Toast.makeText(StoryList_Activity.this, mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
			    } catch (Exception e){
                    Toast.makeText(StoryList_Activity.this, mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
			    }
			}
		});
		// Listener for item click
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes itemsListstorylist in its current sorted order, which matches
				// the rows because the adapter holds this same list.
				objLatestBean = itemsListstorylist.get(position);
				// Pass the selected story to the Full Story Activity
				int storyId = Integer.parseInt(objLatestBean.getStoryId());
				Intent myIntent = new Intent(StoryList_Activity.this, Full_Story_Activity.class);
				myIntent.putExtra("POSITION", storyId);
				// The whole arrays go along, so the next screen receives every story of the
				// category and not only the tapped one.
				myIntent.putExtra("StoryId", allArrayStorylisid);
				myIntent.putExtra("StoryChron", allArrayStorylisChron);
                myIntent.putExtra("StoryTitle", allArrayStorylisttitle);
				myIntent.putExtra("StorySubTitle", allArrayStorySubtitle);
				myIntent.putExtra("StoryDes", allArrayStorylistdes);
				myIntent.putExtra("StoryPassages", allArrayStorylistpassages);
				myIntent.putExtra("StoryDes2", allArrayStorylistdes2);
				myIntent.putExtra("StoryPassages2", allArrayStorylistpassages2);
				myIntent.putExtra("StoryDes3", allArrayStorylistdes3);
				myIntent.putExtra("StoryPassages3", allArrayStorylistpassages3);
				myIntent.putExtra("StoryDes4", allArrayStorylistdes4);
				myIntent.putExtra("StoryPassages4", allArrayStorylistpassages4);

				startActivity(myIntent);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			}
		});
		
		// Set background emphasize colour depending on the selected theme
		int colorId = R.color.green_dark;
		
		// Themes chosen in options menu
		if (SettingsActivity.themeColor.equals("green")) {
			colorId = R.color.green_dark;
		} else if (SettingsActivity.themeColor.equals("blue")) {
			colorId = R.color.blue_dark;
		} else if (SettingsActivity.themeColor.equals("turquoise")) {
			colorId = R.color.turquoise_dark;
		} else if (SettingsActivity.themeColor.equals("purple")) {
			colorId = R.color.purple_dark;
		} else if (SettingsActivity.themeColor.equals("brown")) {
			colorId = R.color.brown_dark;
		} else if (SettingsActivity.themeColor.equals("pink")) {
			colorId = R.color.pink_dark;
		} else if (SettingsActivity.themeColor.equals("orange")) {
			colorId = R.color.orange_dark;
		}
		
		// The header and the drawer share the chosen dark shade.
		RLHeader.setBackgroundColor(getResources().getColor(colorId));
		storyMenu.setBackgroundColor(getResources().getColor(colorId));
	}

	/*
	 * Hides soft buttons again after the volume keys were pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The short delay lets the system show its volume UI before the bars are hidden again.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}
		// The event still reaches the default handling, so the volume changes as usual.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The flags are reapplied on every regained focus, because another window taking
			// focus, such as a dialog, can bring the bars back.
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}

	/*
	 *  Opens the right side slide menu
	 */
	private void storyMenu() {
		menuOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// DrawerLayout throws IllegalArgumentException if the layout has no drawer on the
				// right edge.
				drawer_layout.openDrawer(Gravity.RIGHT);
			}
		});
	}

	// Parsing the xml file in alphabetical order
	private void parseXMLabc() {
		// Shows the chronological button as the way out of title order, and puts the category name
		// in the header path text.
		btnSortChron.setVisibility(View.VISIBLE);
		fileTree.setText(catName);

		try {
			Log.w("AndroidParseXMLActivity", "Start");
			// A new parser and handler are made on each call, so items from an earlier parse never
			// mix into this one.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myStoryListXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myStoryListXMLHandler);
			// The asset name is built from the category id, so id "3" reads "categoryitem_3.xml".
			// On any failure the exception is only logged, and itemsListstorylist keeps its
			// previous contents, which start as the empty field list.
			xr.parse(new InputSource(getAssets().open("categoryitem_" + id + ".xml")));
			itemsListstorylist = myStoryListXMLHandler.getItemsList();

		} catch (Exception ex) {
			Log.w("AndroidParseXMLActivity", ex);
		}

		// Each pass appends one story to every list, then refreshes the matching array. toArray
		// reuses the passed array only when it is large enough. With 3 items and a length-2 array,
		// it returns a new length-3 array, so the field must be reassigned.
		// Starts after the stories already stored: a re-sort parses the same file again.
		for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {
			// Copying happens before the sort below, which is why the arrays keep file order.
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

		// Hungarian alphanumeric sort with sort() with Comparator
		final Locale hungarian = new Locale("hu", "HU");
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
			@Override
			public int compare(Item_StoryList lhs, Item_StoryList rhs) {
				Collator collator = Collator.getInstance(hungarian);
				// The Hungarian collator groups accented letters with their base letter. Raw
				// String.compareTo would put a title starting with 'Á' (U+00C1) after every title
				// starting with 'Z', but the collator files it among the A titles.
				return collator.compare(lhs.getStoryTitle(), rhs.getStoryTitle());
			}
		});

		// A new adapter is made on each parse, so the list view shows the list just sorted.
		adapterstorylistry = new StoryList_Adapter(this, R.layout.storylist_item, itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);
	}

	// Parsing the xml file in chronological order
	private void parseXMLchronology() {
		// Mirror of parseXMLabc: shows the ABC button as the way back to title order.
		btnSortAbc.setVisibility(View.VISIBLE);
		fileTree.setText(catName);

		try {
			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myStoryListXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myStoryListXMLHandler);
			xr.parse(new InputSource(getAssets().open("categoryitem_" + id + ".xml")));
			itemsListstorylist = myStoryListXMLHandler.getItemsList();

		} catch (Exception ex) {
			Log.w("AndroidParseXMLActivity", ex);
		}

		// Same filling of the parallel arrays as in parseXMLabc, in file order regardless of the
		// sort below.
		// Starts after the stories already stored: a re-sort parses the same file again.
		for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {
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

		// Sort by the chronology field with the Hungarian collator
		final Locale hungarian = new Locale("hu", "HU");
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
			@Override
			public int compare(Item_StoryList lhs, Item_StoryList rhs) {
				Collator collator = Collator.getInstance(hungarian);
				// Chronology values are compared as text, so "10" sorts before "9". Values of
				// equal width, such as zero-padded ones, keep numeric order.
				return collator.compare(lhs.getStoryChron(), rhs.getStoryChron());
			}
		});

		// The rows are rebuilt from the reordered list, while the arrays sent on a tap stay in
		// file order.
		adapterstorylistry = new StoryList_Adapter(this, R.layout.storylist_item, itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);
	}

	// Adds items to the action bar if it is present.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	// Handle action bar item clicks here
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Only About is handled here. Every item, About included, still goes to super, and its
		// result is returned.
		if (itemId == R.id.About) {
			Intent myIntent = new Intent(getApplicationContext(), AboutActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.hold, R.anim.alpha_in);
		}
		return super.onOptionsItemSelected(item);
	}

}
