/*
 * Shows the stories of one animal category as a list read from an XML asset chosen by the "id"
 * extra, and lets the user switch between title order and chronology order. onCreate loads saved
 * settings into static fields of other activities, binds the views, then calls parseXMLabc or
 * parseXMLchronology. Each parse method reads the same asset, appends any new stories to twelve
 * parallel string lists and arrays, sorts the shared item list and installs a fresh adapter.
 * Tapping a row starts Full_Story_Activity with the story id and all twelve arrays. A handler
 * re-applies the full-screen immersive flags when focus returns or a volume key is pressed.
 */
package com.teltera.storybook;

import android.annotation.SuppressLint;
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

/**
 * State lives in instance fields shared by onCreate, both parse methods and the listeners, so the
 * parse methods must only run after the views below have been bound.
 */
public class StoryListAnimals_Activity extends Activity {

	ListView lsv;
	String catName;
	/**
	 * id picks the asset animals/categoryitem_<id>.xml and catName is only shown in the fileTree
	 * header; both come from the launching Intent, and a missing id makes the path end in
	 * "categoryitem_null.xml" through string concatenation.
	 */
	String id;

	StoryList_Adapter adapterstorylistry;
	/**
	 * Starts empty so that a failed first parse leaves an empty list rather than null; each
	 * successful parse replaces it with the handler's list, which is then sorted in place.
	 */
	ArrayList<Item_StoryList> itemsListstorylist = new ArrayList<>();

	private ImageView btnBackList;
	private ImageView btnHome;
	private ImageView btnSortAbc;
	private ImageView btnSortChron;
	private TextView fileTree;
	private ImageView menuOpen;
	private ImageView menuClose;
	private RelativeLayout storyMenu;
	private RelativeLayout menuBg;
	private RelativeLayout RLHeader;
	private RelativeLayout RLMain;

	private Animation bgOpen, bgClose;
	private Animation menuLayoutOpen, menuLayoutClose;

	// ArrayList for Story List ID
	ArrayList<String> allListStorylisid;
	// Convert ArrayList to Array
	String[] allArrayStorylisid;

	// ArrayList for Story chronology
	ArrayList<String> allListStorylisChron;
	// Convert ArrayList to Array
	String[] allArrayStorylisChron;

	// ArrayList for Story Title
	ArrayList<String> allListStorylisttitle;
	// Convert ArrayList to Array
	String[] allArrayStorylisttitle;

	// ArrayList for Story Sub-Title
	ArrayList<String> allListStorySubtitle;
	// Convert ArrayList to Array
	String[] allArrayStorySubtitle;

	// ArrayList for Story Description
	ArrayList<String> allListStorylistdes;
	// Convert ArrayList to Array
	String[] allArrayStorylistdes;

	// ArrayList for Story Passages
	ArrayList<String> allListStorylistpassages;
	// Convert ArrayList to Array
	String[] allArrayStorylistpassages;

	// ArrayList for Story 2 Description
	ArrayList<String> allListStorylistdes2;
	// Convert ArrayList to Array
	String[] allArrayStorylistdes2;

	// ArrayList for Story 2 Passages
	ArrayList<String> allListStorylistpassages2;
	// Convert ArrayList to Array
	String[] allArrayStorylistpassages2;

	// ArrayList for Story 3 Description
	ArrayList<String> allListStorylistdes3;
	// Convert ArrayList to Array
	String[] allArrayStorylistdes3;

	// ArrayList for Story 3 Passages
	ArrayList<String> allListStorylistpassages3;
	// Convert ArrayList to Array
	String[] allArrayStorylistpassages3;

	// ArrayList for Story 4 Description
	ArrayList<String> allListStorylistdes4;
	// Convert ArrayList to Array
	String[] allArrayStorylistdes4;

	// ArrayList for Story 4 Passages
	ArrayList<String> allListStorylistpassages4;
	// Convert ArrayList to Array
	String[] allArrayStorylistpassages4;

	/**
	 * Scratch reference reused by both parse loops and by the row click handler.
	 */
	private Item_StoryList objLatestBean;

	int textlength = 0;

	/**
	 * Static, so each onCreate overwrites them with the newest instance's preferences and context;
	 * the sort toasts read their strings through mContext.
	 */
	public static SharedPreferences prefs;
	public static Context mContext;


	@SuppressLint("SourceLockedOrientationActivity")
	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Settings are copied into static fields before any view work because the sort choice, day
		// mode and theme colour below read them; when nothing is saved the defaults are ads
		// visible, title order, green and light mode.
		prefs = getSharedPreferences("hu.teltera.szentbiblia", MODE_PRIVATE);
		mContext = this;

		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);

		SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.activity_storylist);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		lsv = (ListView) findViewById(R.id.listView1);
		btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
		// Both sort buttons start hidden; whichever parse method runs first then shows the button
		// for the other order, so only one is ever visible.
		btnSortAbc.setVisibility(View.INVISIBLE);
		btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
		btnSortChron.setVisibility(View.INVISIBLE);
		fileTree = (TextView) findViewById(R.id.filetree);
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		// The close button stays hidden and unclickable; only menuOpen is wired up in storyMenu.
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.storylist_layout_menu);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);
		RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
		RLMain =(RelativeLayout) findViewById(R.id.RL_storylist_main);

		// The dark background is applied only in night mode; otherwise the layout's own background
		// stays.
		if (!SettingsActivity.dayMode) {
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}

		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		menuLayoutOpen = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_right_reverse);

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

		// The arrays start with length zero; List.toArray(T[]) allocates a new array of the list's
		// size whenever the given one is too short, so each append in the parse loops yields an
		// array one longer, e.g. 0, then 1, then 2 elements for a two-story file.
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

		id = getIntent().getStringExtra("id");
		catName = getIntent().getStringExtra("catName");

		// sortByAbc defaults to true when never saved, so a fresh install lists stories by title.
		if (SettingsActivity.sortByAbc) {
			parseXMLabc();
		} else if (!SettingsActivity.sortByAbc) {
			parseXMLchronology();
		} else {
			parseXMLabc();
		}

		storyMenu();

		btnBackList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts Category_Activity with no flags, so this activity stays on the back stack
				// behind it.
				Intent intent = new Intent(StoryListAnimals_Activity.this,
						Category_Activity.class);
				startActivity(intent);
			}
		});

		btnSortAbc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Parsing again re-reads the asset, but the loop adds nothing new because the
				// lists already hold that many entries; only the sort and the adapter change.
				parseXMLabc();
				// parseXMLabc already showed btnSortChron; these lines also hide the pressed
				// button and make sure only the visible one accepts clicks.
				btnSortAbc.setVisibility(View.INVISIBLE);
				btnSortChron.setVisibility(View.VISIBLE);
				btnSortChron.setClickable(true);
				btnSortAbc.setClickable(false);

				Toast toast = Toast.makeText(
						StoryListAnimals_Activity.this,
						mContext.getString(R.string.settings_ordered_by_ABC),
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});

		btnSortChron.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// parseXMLchronology catches parse errors itself, so this catch only sees
				// exceptions raised after parsing, such as from the sort or the adapter; in that
				// case the buttons keep their state and the longer "not possible" message is
				// shown.
				try {
					parseXMLchronology();
					btnSortAbc.setVisibility(View.VISIBLE);
					btnSortChron.setVisibility(View.INVISIBLE);
					btnSortAbc.setClickable(true);
					btnSortChron.setClickable(false);

					Toast toast = Toast
							.makeText(
									StoryListAnimals_Activity.this,
									mContext.getString(R.string.settings_ordered_by_chron),
									Toast.LENGTH_SHORT);
					toast.show();
				} catch (Exception e) {
					Toast toast = Toast
							.makeText(
									StoryListAnimals_Activity.this,
									mContext.getString(R.string.settings_ordered_by_chron_not_possible),
									Toast.LENGTH_LONG);
					toast.show();
				}

			}
		});

		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// position indexes the list as currently sorted, so the item is taken from
				// itemsListstorylist and not from the arrays, which keep file order.
				objLatestBean = itemsListstorylist.get(position);

				String Id = objLatestBean.getStoryId();
				// The story's own id, not the row position, is passed as POSITION, e.g. "12" gives
				// 12; Integer.parseInt throws NumberFormatException if an id in the XML is not a
				// decimal integer.
				int pos = Integer.parseInt(Id);

				// All twelve arrays are sent in file order, so the receiver gets the same data
				// whichever sort order is on screen.
				StoryListAnimals_Activity.this.startActivity(new Intent(StoryListAnimals_Activity.this,
						Full_Story_Activity.class).putExtra("POSITION", pos)
						.putExtra("StoryId", allArrayStorylisid)
						.putExtra("StoryChron", allArrayStorylisChron)
						.putExtra("StoryTitle", allArrayStorylisttitle)
						.putExtra("StorySubTitle", allArrayStorySubtitle)
						.putExtra("StoryDes", allArrayStorylistdes)
						.putExtra("StoryPassages", allArrayStorylistpassages)
						.putExtra("StoryDes2", allArrayStorylistdes2)
						.putExtra("StoryPassages2", allArrayStorylistpassages2)
						.putExtra("StoryDes3", allArrayStorylistdes3)
						.putExtra("StoryPassages3", allArrayStorylistpassages3)
						.putExtra("StoryDes4", allArrayStorylistdes4)
						.putExtra("StoryPassages4", allArrayStorylistpassages4));
			}
		});

		int color;
		// Any unknown or missing theme name falls back to green_dark, the same as the default
		// "green".
		if (SettingsActivity.themeColor.equals("green")) {
			color = R.color.green_dark;
		} else if (SettingsActivity.themeColor.equals("blue")) {
			color = R.color.blue_dark;
		} else if (SettingsActivity.themeColor.equals("turquoise")) {
			color = R.color.turquoise_dark;
		} else if (SettingsActivity.themeColor.equals("purple")) {
			color = R.color.purple_dark;
		} else if (SettingsActivity.themeColor.equals("brown")) {
			color = R.color.brown_dark;
		} else if (SettingsActivity.themeColor.equals("pink")) {
			color = R.color.pink_dark;
		} else if (SettingsActivity.themeColor.equals("orange")) {
			color = R.color.orange_dark;
		} else {
			color = R.color.green_dark;
		}

		// The header and the drawer menu share the theme colour.
		RLHeader.setBackgroundColor(getResources().getColor(color));
		storyMenu.setBackgroundColor(getResources().getColor(color));

	}


	// Volume button control
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For volume keys the immersive flags are re-applied 10 ms later through the handler; the
		// event still goes to super, so volume handling itself is unchanged.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}

		return super.onKeyDown(keyCode, event);
	}

	private DrawerLayout drawer_layout;
	/**
	 * Created while the activity is being constructed on the main thread, so posted runnables run
	 * on the UI thread, as setSystemUiVisibility needs.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	private Runnable decor_view_settings = new Runnable() {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			// Uses the same flag set as onCreate; the two lists must stay identical or the screen
			// would change mode after a key press or focus change.
			StoryListAnimals_Activity.this.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only on gaining focus, e.g. on return from another activity or a dialog, are the flags
		// re-applied.
		if (hasFocus) {
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}

	@SuppressLint("RtlHardcoded")
	private void storyMenu() {
		// The drawer opens from the right edge; Gravity.RIGHT ignores layout direction, which is
		// why the RtlHardcoded lint warning is suppressed.
		menuOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer_layout.openDrawer(Gravity.RIGHT);

			}
		});
	}

	@SuppressWarnings("Convert2streamapi")
	private void parseXMLabc() {
		// Shows the button for the other order; the hidden state of this method's own button is
		// left as it was.
		btnSortChron.setVisibility(View.VISIBLE);
		fileTree.setText(catName);
		try {

			/** Handling XML */
			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler storylistXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(storylistXMLHandler);
			// The asset name depends only on id, so both parse methods always read the same file
			// for this screen.
			InputSource inStream = new InputSource(getAssets().open("animals/categoryitem_" + id + ".xml"));
			xr.parse(inStream);

			// Parsed data
			itemsListstorylist = storylistXMLHandler.getItemsList();

		} catch (Exception e) {
			// Errors are only logged: itemsListstorylist keeps its previous contents, so the list
			// shows the last good data or stays empty.
			Log.w("AndroidParseXMLActivity", e);
		}

		// Starts after the stories already stored: a re-sort parses the same file again.
		for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {

			objLatestBean = itemsListstorylist.get(i);

			allListStorylisid.add(objLatestBean.getStoryId());
			allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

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

		// Define Hungarian Locale
		final Locale hungarian = new Locale("hu", "HU");

		// sort and order data by custom sorting (Title)
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {

			@Override
			public int compare(Item_StoryList lhs, Item_StoryList rhs) {
				// Compares titles by Hungarian collation rules rather than by char code, so
				// accented letters sort where that locale places them.
				Collator collator = Collator.getInstance(hungarian);
				return collator.compare(lhs.getStoryTitle(),
						rhs.getStoryTitle());
			}

		});

		// A new adapter is built over the freshly sorted list on each call and replaces the one on
		// the ListView.
		adapterstorylistry = new StoryList_Adapter(StoryListAnimals_Activity.this,
				R.layout.storylist_item, itemsListstorylist);
		// Set the new Array to listview adapter
		lsv.setAdapter(adapterstorylistry);

	}

	@SuppressWarnings("Convert2streamapi")
	private void parseXMLchronology() {
		// Shows the title-order button as the way back; the flow below matches parseXMLabc except
		// for the sort key.
		btnSortAbc.setVisibility(View.VISIBLE);
		fileTree.setText(catName);
		try {

			/** Handling XML */
			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler storylistXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(storylistXMLHandler);
			InputSource inStream = new InputSource(getAssets().open("animals/categoryitem_" + id + ".xml"));
			xr.parse(inStream);

			// Parsed data
			itemsListstorylist = storylistXMLHandler.getItemsList();

		} catch (Exception e) {
			// As in parseXMLabc, a failure leaves the previous list in place and is only logged.
			Log.w("AndroidParseXMLActivity", e);
		}

		// Starts after the stories already stored: a re-sort parses the same file again.
		for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {

			objLatestBean = itemsListstorylist.get(i);

			allListStorylisid.add(objLatestBean.getStoryId());
			allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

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

		// Define Hungarian Locale
		final Locale hungarian = new Locale("hu", "HU");

		// sort and order data by custom sorting (Chron)
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {

			@Override
			public int compare(Item_StoryList lhs, Item_StoryList rhs) {
				// Chronology values are compared as text, so numbers order digit by digit: "10"
				// sorts before "9" unless the file writes it as "09".
				Collator collator = Collator.getInstance(hungarian);
				return collator.compare(lhs.getStoryChron(),
						rhs.getStoryChron());
			}

		});
		// Replaces the adapter so the ListView shows the chronology order.
		adapterstorylistry = new StoryList_Adapter(StoryListAnimals_Activity.this,
				R.layout.storylist_item, itemsListstorylist);
		// Set the new Array to listview adapter
		lsv.setAdapter(adapterstorylistry);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
}
