/*
 * Shows the stories of one history category as a full-screen list read from an XML asset, and
 * opens a chosen story in Full_Story_Activity. onCreate reads the stored settings, wires the views
 * and buttons, then calls parseXMLabc or parseXMLchronology. Both parse the same asset, selected
 * by the "id" extra, append any new stories to parallel lists and arrays in file order, then sort
 * the displayed item list and bind it to a fresh adapter. The sort buttons switch between the two
 * parse methods, and an item click hands the arrays plus the clicked story's id to the next
 * activity. decor_view_settings reapplies the immersive full-screen flags when focus returns and
 * after volume keys.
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

public class StoryListHistory_Activity extends Activity{

	private ImageView btnBackList;
	private ImageView btnHome;
	private ImageView btnSortAbc;
	private ImageView btnSortChron;
	private ImageView menuOpen;
	private ImageView menuClose;

	/**
	 * Opened in onCreate on the app's private preferences file; it is static, so it keeps the last
	 * activity instance's reference.
	 */
	public static SharedPreferences prefs;
	ListView lsv;
	private Item_StoryList objLatestBean;
	/**
	 * Rows shown in the list. Each parse replaces it with the handler's list and sorts it in
	 * place, so its order can differ from the lists and arrays below.
	 */
	ArrayList<Item_StoryList> itemsListstorylist = new ArrayList<Item_StoryList>();
	/**
	 * Parallel lists holding one entry per story at the same index, in the order the XML handler
	 * returns them. The parse methods only append to them and never clear them.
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
	 * Array copies of the lists above, rebuilt after every append, because the intent extras sent
	 * on item click are String arrays.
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

	StoryList_Adapter adapterstorylistry;
	private Animation menuLayoutOpen, menuLayoutClose, bgOpen, bgClose;
	private RelativeLayout storyMenu;
	private RelativeLayout menuBg;
	private RelativeLayout RLHeader;
	private RelativeLayout RLMain;
	int textlength = 0;
	String id;
	String catName;
	private TextView fileTree;
	/**
	 * Set to this activity in onCreate; the sort toasts load their strings through it.
	 */
	public static Context mContext;

	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper;
	 * onKeyDown and onWindowFocusChanged run decor_view_settings through it.
	 */
	private Handler mSoftButtonsHandler = new Handler();

	/**
	 * Hides the status and navigation bars and lays the content out beneath them. With
	 * IMMERSIVE_STICKY a swipe shows the bars only briefly, and running this again hides them.
	 */
	private Runnable decor_view_settings = new Runnable() {
		@Override
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																	// nav
																	// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status
																// bar
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	};

	 private DrawerLayout drawer_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;

		// Copies the stored settings into static fields of other activities before any of them is
		// read below. The defaults are ads visible, alphabetical order, day mode and green.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Keeps the screen on while this window is visible, and applies the same flags as
		// decor_view_settings once before the content view is set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																		// nav
																		// bar
								| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status
																	// bar
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(R.layout.activity_storylist);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		lsv = (ListView) findViewById(R.id.listView1);
		btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
		// Both sort buttons start hidden; whichever parse method runs below reveals the button for
		// the other order.
		btnSortAbc.setVisibility(View.INVISIBLE);
		btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
		btnSortChron.setVisibility(View.INVISIBLE);
		fileTree = (TextView) findViewById(R.id.filetree);
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.storylist_layout_menu);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);

		RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
		RLMain = (RelativeLayout) findViewById(R.id.RL_storylist_main);

		// Night mode only swaps the main background colour; the header colour is set further down
		// from the theme.
		if (!(SettingsActivity.dayMode))
		{
			RLMain.setBackgroundColor(getResources().getColor(
					R.color.background_dark));
		}

		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);

		menuLayoutOpen = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_right_reverse);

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
		// Zero-length starting arrays: each toArray call in the parse loops finds its array too
		// small and returns a new one sized to its list.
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

		// id selects the asset history/categoryitem_<id>.xml, and catName is only shown as the
		// header text; both are read before the first parse needs them.
		Intent in = getIntent();
		id = in.getStringExtra("id");
		catName = in.getStringExtra("catName");
		// The initial order follows the stored "abc" preference, read a few lines above with a
		// default of true.
		if (SettingsActivity.sortByAbc == true)
		{
			parseXMLabc();
		} else if(SettingsActivity.sortByAbc == false)
		{
			parseXMLchronology();
		} else
		{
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

				// Opens the category screen without finishing this one, so this activity stays on
				// the back stack.
				Intent intent = new Intent(StoryListHistory_Activity.this,
						Category_Activity.class);
				startActivity(intent);
			}

		});

		btnSortAbc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-parses the asset rather than only re-sorting the rows. If the story count is
				// unchanged, the copy loop adds nothing and the arrays stay as they were.
				parseXMLabc();
				btnSortAbc.setVisibility(View.INVISIBLE);
				btnSortChron.setVisibility(View.VISIBLE);
				btnSortChron.setClickable(true);
				btnSortAbc.setClickable(false);
				Toast.makeText(StoryListHistory_Activity.this, StoryListHistory_Activity.mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
			}

		});

		btnSortChron.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// parseXMLchronology catches its own parse errors, so this catch only sees
				// failures after parsing, in copying, sorting or adapter setup. In that case the
				// button swap below is skipped, and the toast reports that chronological order is
				// not possible.
				try 
				{
					parseXMLchronology();
					btnSortAbc.setVisibility(View.VISIBLE);
					btnSortChron.setVisibility(View.INVISIBLE);
					btnSortAbc.setClickable(true);
					btnSortChron.setClickable(false);
					Toast.makeText(StoryListHistory_Activity.this, StoryListHistory_Activity.mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
				}
				catch (Exception e) 
				{
					Toast.makeText(StoryListHistory_Activity.this, StoryListHistory_Activity.mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
				}
			}

		});

		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes the sorted rows, while the arrays sent below stay in file
				// order. The story is therefore identified by its parsed id, passed as POSITION,
				// not by its row. A non-numeric id makes parseInt throw NumberFormatException.
				objLatestBean = itemsListstorylist.get(position);

				int story_position = Integer.parseInt(objLatestBean.getStoryId());

				Intent intent = new Intent(StoryListHistory_Activity.this, Full_Story_Activity.class);
				intent.putExtra("POSITION", story_position);
				intent.putExtra("StoryId", allArrayStorylisid);
				intent.putExtra("StoryChron", allArrayStorylisChron);
				intent.putExtra("StoryTitle", allArrayStorylisttitle);
				intent.putExtra("StorySubTitle", allArrayStorySubtitle);
				intent.putExtra("StoryDes", allArrayStorylistdes);
				intent.putExtra("StoryPassages", allArrayStorylistpassages);
				intent.putExtra("StoryDes2", allArrayStorylistdes2);
				intent.putExtra("StoryPassages2", allArrayStorylistpassages2);
				intent.putExtra("StoryDes3", allArrayStorylistdes3);
				intent.putExtra("StoryPassages3", allArrayStorylistpassages3);
				intent.putExtra("StoryDes4", allArrayStorylistdes4);
				intent.putExtra("StoryPassages4", allArrayStorylistpassages4);
				startActivity(intent);
			}
		});

		// The header and drawer colours come from the stored theme name; "green" and any name not
		// matched below keep green_dark.
		int topColor = R.color.green_dark;

		if (!(SettingsActivity.themeColor.equals("green"))) {
			if (SettingsActivity.themeColor.equals("blue")) {
				topColor = R.color.blue_dark;
			} else if (SettingsActivity.themeColor.equals("turquoise")) {
				topColor = R.color.turquoise_dark;
			} else if (SettingsActivity.themeColor.equals("purple")) {
				topColor = R.color.purple_dark;
			} else if (SettingsActivity.themeColor.equals("brown")) {
				topColor = R.color.brown_dark;
			} else if (SettingsActivity.themeColor.equals("pink")) {
				topColor = R.color.pink_dark;
			} else if (SettingsActivity.themeColor.equals("orange")) {
				topColor = R.color.orange_dark;
			}
		}

		RLHeader.setBackgroundColor(getResources().getColor(topColor));
		storyMenu.setBackgroundColor(getResources().getColor(topColor));

	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {

		// The key event still goes to super, so the volume changes as usual. The flags are
		// reapplied 10 ms later, after the key has been handled.
		if (iKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| iKeyCode == KeyEvent.KEYCODE_VOLUME_UP)

			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);

		return super.onKeyDown(iKeyCode, event);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Reapplied each time the window regains focus, for example on returning from another
		// activity, since the system may have shown the bars meanwhile.
		if (hasFocus)
			mSoftButtonsHandler.post(decor_view_settings);
	}

	/**
	 * Only the open button is wired; it slides the drawer in from the right edge. No listener for
	 * menuClose is set here.
	 */
	private void storyMenu() {

		menuOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawer_layout.openDrawer(Gravity.RIGHT);

			}
		});

	}

	/**
	 * Parses the category asset, records any stories not yet stored, then shows the rows sorted by
	 * title under Hungarian collation. It also reveals the chronological-sort button.
	 */
	private void parseXMLabc() {

		btnSortChron.setVisibility(View.VISIBLE);

		fileTree.setText(catName);

		// We create a new instance using a factory.

		try {
			// SAXParserFactory is a factory that enables applications to
			// configure and create SAX based parsers to parse XML documents.
			Log.w("AndroidParseXMLActivity", "Start");

			// The SAX reader pushes parse events into StoryList_XMLHandler, which builds the item
			// list that getItemsList returns once parse completes.
			SAXParserFactory saxPF = SAXParserFactory.newInstance();

			// creates a SAXParser using the SAXParserFactory
			SAXParser saxP = saxPF.newSAXParser();

			// XMLReader is the interface that a SAX parser's class must
			// implement.

			XMLReader xmlR = null;

			// get XMLReader from SAXParser.

			xmlR = saxP.getXMLReader();

			// create a new instance of the content handler.

			StoryList_XMLHandler storylistXMLHandler = new StoryList_XMLHandler();

			// set the content handler of the XMLReader.

			xmlR.setContentHandler(storylistXMLHandler);

			// parse the document

			xmlR.parse(new InputSource(getAssets().open("history/categoryitem_"+id+".xml")));

			// This replaces the previous list object, so the adapter built below is bound to this
			// new list.
			itemsListstorylist = storylistXMLHandler.getItemsList();

		} catch (Exception e) {

			Log.w("AndroidParseXMLActivity", e);
		}

		// If parsing threw, itemsListstorylist keeps its previous value, or is still
		// empty on the first call.
		// Starts after the stories already stored: a re-sort parses the same file again.
		for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {

			// Worked case: with 12 stories on the first parse, i runs from 0 to 11 and every array
			// ends with length 12. A second parse of the same 12 stories starts i at 12, so
			// nothing is appended.
			objLatestBean = itemsListstorylist.get(i);

			allListStorylisid.add(objLatestBean.getStoryId());
			// The passed array is always one slot short, so toArray returns a fresh array sized to
			// the list on every pass.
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

		Locale hungarianLocale = new Locale("hu", "HU");
		// Sorting runs after the copy loop, so only the displayed rows are reordered and the
		// arrays keep file order. A Collator is fetched for each comparison, and titles are
		// ordered by Hungarian letter and accent rules.
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
		    public int compare(Item_StoryList s1, Item_StoryList s2) {
		        return Collator.getInstance(hungarianLocale).compare(s1.getStoryTitle(), s2.getStoryTitle());
		    }
		});

		// A new adapter replaces the previous one on every parse, so the ListView always shows the
		// list just sorted.
		adapterstorylistry = new StoryList_Adapter(StoryListHistory_Activity.this,
				R.layout.storylist_item, itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);

	}
	
	/**
	 * Mirrors parseXMLabc on the same asset, but orders the rows by their chron field and reveals
	 * the alphabetical-sort button.
	 */
	private void parseXMLchronology() {
		
		btnSortAbc.setVisibility(View.VISIBLE);

		fileTree.setText(catName);

		// We create a new instance using a factory.

		try {
			// SAXParserFactory is a factory that enables applications to
			// configure and create SAX based parsers to parse XML documents.
			Log.w("AndroidParseXMLActivity", "Start");

			SAXParserFactory saxPF = SAXParserFactory.newInstance();

			// creates a SAXParser using the SAXParserFactory
			SAXParser saxP = saxPF.newSAXParser();

			// XMLReader is the interface that a SAX parser's class must
			// implement.

			XMLReader xmlR = null;

			// get XMLReader from SAXParser.

			xmlR = saxP.getXMLReader();

			// create a new instance of the content handler.

			StoryList_XMLHandler storylistXMLHandler = new StoryList_XMLHandler();

			// set the content handler of the XMLReader.

			xmlR.setContentHandler(storylistXMLHandler);

			// parse the document

			xmlR.parse(new InputSource(getAssets().open("history/categoryitem_"+id+".xml")));

			// Any exception up to here is logged and swallowed, leaving itemsListstorylist as it
			// was before this call.
			itemsListstorylist = storylistXMLHandler.getItemsList();

		} catch (Exception e) {

			Log.w("AndroidParseXMLActivity", e);
		}

		// Starts after the stories already stored: a re-sort parses the same file again.
		for (int i = allListStorylisid.size(); i < itemsListstorylist.size(); i++) {

			// The copy starts at the number of stories already stored, so switching order back and
			// forth does not duplicate entries.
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

		Locale hungarianLocale = new Locale("hu", "HU");
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
			public int compare(Item_StoryList s1, Item_StoryList s2) {
				// The chron values are compared as text with the Hungarian collator, not parsed as
				// numbers, so the order follows their character sequence.
				return Collator.getInstance(hungarianLocale).compare(s1.getStoryChron(), s2.getStoryChron());
			}
		});

		// Built after sorting so the rows appear in chronological order; the item click still
		// resolves the story through its id.
		adapterstorylistry = new StoryList_Adapter(StoryListHistory_Activity.this,
				R.layout.storylist_item, itemsListstorylist);

		lsv.setAdapter(adapterstorylistry);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

}
