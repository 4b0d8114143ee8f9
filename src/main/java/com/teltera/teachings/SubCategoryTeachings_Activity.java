/*
 * Shows a list of teachings subcategories read from a bundled XML asset, and offers a search box
 * that runs a teachings search and opens the results screen. onCreate first loads saved
 * preferences into static fields of the settings and ad screens and forces a fullscreen immersive
 * window. It then wires the search field, the search button and the option checkboxes, and calls
 * parseXML to fill the list before attaching row clicks that open
 * SubCategoryTeachingsWord_Activity or SubCategoryTeachingsYoutube_Activity by position.
 * mSoftButtonsHandler reposts decor_view_settings to hide the system bars again after focus
 * returns or a volume key is pressed. The header colour, options panel background and options
 * button icon are picked from the saved theme name at the end of onCreate.
 */
package com.teltera.teachings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.teltera._utils.search.XmlTeachingsDescription;
import com.teltera.adapters.Teaching_Adapter;
import com.teltera.item.Item_Category;
import com.teltera.search.SearchListTeaching_Activity;
import com.teltera.storybook.AboutActivity;
import com.teltera.storybook.AdFreeActivity;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;
import com.teltera.xmlhandler.SubCategory_XMLHandler;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SubCategoryTeachings_Activity extends AppCompatActivity {

	/**
	 * Static and reassigned on every onCreate, so it always points at the preferences file opened
	 * by the most recently created instance.
	 */
	public static SharedPreferences prefs;
	/**
	 * Holds the most recently created instance; the dialog, toasts and search callbacks below
	 * resolve strings and start activities through it.
	 */
	public static Context mContext;
	private RelativeLayout RLSubCatMainHeader, RLSubcategoryMain;
	private ImageView btnbacklist, btnInfo, searchButton;
	private LinearLayout LLSearchOptions, LLIgehelyekben;
	private CheckBox cbCimekben, cbIgehelyekben, cbTartalomban;
	private TextView fileTree;
	String catName, id;

	ListView gridview;
	/**
	 * Runs on the main thread; decor_view_settings is posted through it from onKeyDown and
	 * onWindowFocusChanged.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	private Runnable decor_view_settings = new Runnable() {
		@Override
		public void run() {
			// Same flag set as in onCreate: layout stays stable and fullscreen, status and
			// navigation bars are hidden, and IMMERSIVE_STICKY lets swiped-in bars hide again
			// without clearing the flags.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
																	 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
																	 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
																	 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
																	 | View.SYSTEM_UI_FLAG_FULLSCREEN
																	 | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// On first launch the defaults apply: ads visible, green theme and light mode.
		prefs = getSharedPreferences("hu.teltera.szentbiblia", MODE_PRIVATE);
		mContext = this;

		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);

		requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //for hiding top statusbar
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
																 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
																 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
																 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
																 | View.SYSTEM_UI_FLAG_FULLSCREEN
																 | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		setContentView(R.layout.activity_subcategory);

		ImageView btnSearchOptions = findViewById(R.id.btnSearchOptions);
		btnSearchOptions.setVisibility(View.VISIBLE);

		// Toggles the options panel. The list is disabled while the panel is open, so taps over it
		// cannot open a row, and it is re-enabled when the panel closes. Each fade is posted 10 ms
		// later on the panel itself.
		btnSearchOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isShown is also false when an ancestor is hidden, not only when the panel is
				// GONE.
				if (!LLSearchOptions.isShown()) {
					gridview.setEnabled(false);

					LLSearchOptions.postDelayed(new Runnable() {
						@Override
						public void run() {
							Animation animation = AnimationUtils.loadAnimation(SubCategoryTeachings_Activity.this, R.anim.alpha_search_in);
							LLSearchOptions.startAnimation(animation);
							LLSearchOptions.setVisibility(View.VISIBLE);
						}
					}, 10);
				} else {
					gridview.setEnabled(true);

					LLSearchOptions.postDelayed(new Runnable() {
						@Override
						public void run() {
							Animation animation = AnimationUtils.loadAnimation(SubCategoryTeachings_Activity.this, R.anim.alpha_out);
							LLSearchOptions.startAnimation(animation);
							LLSearchOptions.setVisibility(View.GONE);
						}
					}, 10);
				}
			}
		});

		// Assigned after the toggle listener is registered; the listener reads the field only when
		// clicked, which happens after onCreate has returned.
		LLSearchOptions = findViewById(R.id.LLSearchOptions);

		LLIgehelyekben = findViewById(R.id.ll_igehelyekben);
		// Starts hidden, and cbIgehelyekben is set unchecked on every start whatever was stored
		// for it, so searches from this screen begin with that flag false.
		LLIgehelyekben.setVisibility(View.GONE);

		cbCimekben = findViewById(R.id.cbCimekben);
		cbIgehelyekben = findViewById(R.id.cbIgehelyekben);
		cbTartalomban = findViewById(R.id.cbTartalomban);

		// Both boxes default to checked on first launch; each click writes the new state back
		// under the same key with apply, which saves asynchronously.
		cbCimekben.setChecked(prefs.getBoolean("cbCimekben", true));
		cbIgehelyekben.setChecked(false);
		cbTartalomban.setChecked(prefs.getBoolean("cbTartalomban", true));

		cbCimekben.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prefs.edit().putBoolean("cbCimekben", cbCimekben.isChecked()).apply();
			}
		});
		cbIgehelyekben.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prefs.edit().putBoolean("cbIgehelyekben", cbIgehelyekben.isChecked()).apply();
			}
		});
		cbTartalomban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prefs.edit().putBoolean("cbTartalomban", cbTartalomban.isChecked()).apply();
			}
		});

		final EditText edittextSearch = findViewById(R.id.edittextSearch);
		edittextSearch.setVisibility(View.VISIBLE);

		edittextSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the ENTER release starts a search. Returning true consumes that event,
				// while every other key, ENTER press included, returns false so normal typing
				// still works.
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					// The trimmed query needs at least three characters: "ab " trims to 2 and only
					// shows the note, while "abc" searches. The untrimmed text is what gets passed
					// to the search.
					if (edittextSearch.getText().toString().trim().length() < 3) {

						hideSoftKeyboard();
						Utils.showToast(mContext, getString(R.string.note_minimum_characters));
					} else {

						// The fourth flag comes only from preferences under cbEkezetes, default
						// false; no control on this screen changes it.
						SearchParams searchParams = new SearchParams(cbCimekben.isChecked(), cbIgehelyekben.isChecked(), cbTartalomban.isChecked(), prefs.getBoolean("cbEkezetes", false));

						Search.getInstance(SubCategoryTeachings_Activity.this).search(BibleCateg.Teachings, edittextSearch.getText().toString(), searchParams, new Search.SearchCallbackTeachings() {

							@Override
							public void gotTeachingsResults(BibleCateg c, String search, SearchParams searchParams, Set<XmlTeachingsDescription> xmlSet) {

								// if result is found.
								if (xmlSet.size() != 0) {

									// The callback delivers a Set, so it is copied into a list
									// that can be sorted in the elements' natural order and sent
									// as a parcelable extra.
									ArrayList<XmlTeachingsDescription> resultSet = new ArrayList<XmlTeachingsDescription>(xmlSet);

									Collections.sort(resultSet);

									// move to next activity.
									Intent i = new Intent(getApplicationContext(), SearchListTeaching_Activity.class);
									i.putParcelableArrayListExtra("xmls", resultSet);
									// The query and parameters handed back by the callback travel
									// along, so the results screen receives them together with the
									// list.
									i.putExtra("search", search);
									i.putExtra("searchParams", searchParams);
									startActivity(i);
									overridePendingTransition(R.anim.hold, R.anim.alpha_in);
								} else { Toast.makeText(SubCategoryTeachings_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show(); }
							}
						});
					}

					return true;
				}
				return false;
			}
		});

		RLSubcategoryMain = (RelativeLayout)findViewById(R.id.RL_subcategory_main);
		RLSubCatMainHeader = (RelativeLayout)findViewById(R.id.RL_subcat_main_header);
		gridview = (ListView)findViewById(R.id.main_listview);
		btnInfo = (ImageView)findViewById(R.id.btn_favo);
		btnInfo.setImageResource(R.drawable.icon_info_white);
		btnbacklist = (ImageView)findViewById(R.id.btn_backiconlist);

		searchButton = (ImageView)findViewById(com.facebook.R.id.search_button);
		fileTree = (TextView)findViewById(R.id.filetree);
		fileTree.setVisibility(View.GONE);

		if (!SettingsActivity.dayMode) { RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark)); }

		// Same length check and search as the ENTER handler, so the button and the keyboard behave
		// identically.
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (edittextSearch.getText().toString().trim().length() < 3) {

					hideSoftKeyboard();
					Utils.showToast(mContext, getString(R.string.note_minimum_characters));
				} else {

					SearchParams searchParams = new SearchParams(cbCimekben.isChecked(), cbIgehelyekben.isChecked(), cbTartalomban.isChecked(), prefs.getBoolean("cbEkezetes", false));

					Search.getInstance(SubCategoryTeachings_Activity.this).search(BibleCateg.Teachings, edittextSearch.getText().toString(), searchParams, new Search.SearchCallbackTeachings() {

						@Override
						public void gotTeachingsResults(BibleCateg c, String search, SearchParams searchParams, Set<XmlTeachingsDescription> xmlSet) {

							// if result is found.
							if (xmlSet.size() != 0) {

								ArrayList<XmlTeachingsDescription> resultSet = new ArrayList<XmlTeachingsDescription>(xmlSet);

								Collections.sort(resultSet);

								// move to next activity.
								Intent i = new Intent(getApplicationContext(), SearchListTeaching_Activity.class);
								i.putParcelableArrayListExtra("xmls", resultSet);
								i.putExtra("search", search);
								i.putExtra("searchParams", searchParams);
								startActivity(i);
								overridePendingTransition(R.anim.hold, R.anim.alpha_in);
							} else { Toast.makeText(SubCategoryTeachings_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show(); }
						}
					});
				}
			}
		});

		Intent i = getIntent();

		id = i.getStringExtra("id");
		catName = i.getStringExtra("catName");

		// Must follow the lookup of gridview above, because parseXML sets its adapter.
		parseXML();

		btnbacklist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the category screen with a plain intent rather than finishing this one.
				Intent myIntent = new Intent(SubCategoryTeachings_Activity.this, Category_Activity.class);
				startActivity(myIntent);
			}
		});

		btnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				// The dialog is built on mContext. Because setCancelable is false, only its three
				// buttons close it, and AlertDialog dismisses itself after any of them.
				LayoutInflater factory = LayoutInflater.from(SubCategoryTeachings_Activity.mContext);
				View textEntryView = factory.inflate(R.layout.translation_version_alert, null);
				TextView text = (TextView)textEntryView.findViewById(R.id.textmsg);
				text.setText(getString(R.string.teachings_info));

				final AlertDialog.Builder alert = new AlertDialog.Builder(SubCategoryTeachings_Activity.mContext);
				alert.setTitle("Tanítások");
				alert.setView(textEntryView);

				alert.setCancelable(false);

				// The neutral and negative buttons each hand a fixed address to whatever app
				// handles ACTION_VIEW.
				alert.setNeutralButton(mContext.getString(R.string.teachings_youtube), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID"));
						mContext.startActivity(browserIntent);
					}
				});

				alert.setNegativeButton(mContext.getString(R.string.teachings_website), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://teachings.example/index.php/tanulmanyok"));
						mContext.startActivity(browserIntent);
					}
				});

				alert.setPositiveButton(mContext.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

				alert.show();
			}
		});

		// The row position picks the target. 0 opens SubCategoryTeachingsWord_Activity, 1 opens
		// SubCategoryTeachingsYoutube_Activity only when online, and any other row does nothing.
		// Both screens get the tapped item's id and name.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

				// itemsList is the list parseXML built, so positions match the adapter rows.
				objLatestBean = itemsList.get(position);

				// These locals shadow the id and catName fields read from the launching intent.
				String id = objLatestBean.getCatId().toString();
				String catName = objLatestBean.getCatName().toString();

				if (position == 0) {

					Intent i = new Intent(getApplicationContext(), SubCategoryTeachingsWord_Activity.class);
					i.putExtra("id", id);
					i.putExtra("catName", catName);
					startActivity(i);
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				}

				if (position == 1) {

					// Without a connection a long toast is shown instead of opening the screen.
					if (Category_Activity.isInternetOn(mContext)) {

						Intent i = new Intent(getApplicationContext(), SubCategoryTeachingsYoutube_Activity.class);
						i.putExtra("id", id);
						i.putExtra("catName", catName);
						startActivity(i);
						overridePendingTransition(R.anim.hold, R.anim.alpha_in);
					} else { Toast.makeText(SubCategoryTeachings_Activity.this, mContext.getString(R.string.no_internet_youtube), Toast.LENGTH_LONG).show(); }
				}
			}
		});

		// The green values double as defaults, so a theme name matching no branch falls back to
		// green.
		int statusBar = R.color.green_dark;
		int LLDrawer = R.drawable.advanced_search_options_green;
		int btnSearchOption = R.drawable.advanced_search_green;

		if (SettingsActivity.themeColor.equals("green")) { //green
			statusBar = R.color.green_dark;
			LLDrawer = R.drawable.advanced_search_options_green;
			btnSearchOption = R.drawable.advanced_search_green;

		} else if (SettingsActivity.themeColor.equals("blue")) { //blue
			statusBar = R.color.blue_dark;
			LLDrawer = R.drawable.advanced_search_options_blue;
			btnSearchOption = R.drawable.advanced_search_blue;

		} else if (SettingsActivity.themeColor.equals("turquoise")) { //turquoise
			statusBar = R.color.turquoise_dark;
			LLDrawer = R.drawable.advanced_search_options_turquoise;
			btnSearchOption = R.drawable.advanced_search_turquoise;

		} else if (SettingsActivity.themeColor.equals("purple")) { //purple
			statusBar = R.color.purple_dark;
			LLDrawer = R.drawable.advanced_search_options_purple;
			btnSearchOption = R.drawable.advanced_search_purple;

		} else if (SettingsActivity.themeColor.equals("brown")) { //brown
			statusBar = R.color.brown_dark;
			LLDrawer = R.drawable.advanced_search_options_brown;
			btnSearchOption = R.drawable.advanced_search_brown;

		} else if (SettingsActivity.themeColor.equals("pink")) { //pink
			statusBar = R.color.pink_dark;
			LLDrawer = R.drawable.advanced_search_options_pink;
			btnSearchOption = R.drawable.advanced_search_pink;

		} else if (SettingsActivity.themeColor.equals("orange")) { //orange
			statusBar = R.color.orange_dark;
			LLDrawer = R.drawable.advanced_search_options_orange;
			btnSearchOption = R.drawable.advanced_search_orange;
		}

		// Applied once after the chain, so the header, panel background and options icon always
		// follow the same theme name.
		RLSubCatMainHeader.setBackgroundColor(getResources().getColor(statusBar));
		LLSearchOptions.setBackgroundResource(LLDrawer);
		btnSearchOptions.setImageResource(btnSearchOption);
	}

	/**
	 * Does nothing when no view has focus, since there is no window token to hand to the input
	 * method.
	 */
	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Hangerőgombokra újra elrejti a rendszersávokat, a vissza gombra
	 * a kategóriákhoz lép.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The bars are hidden again 10 ms after a volume key. The key still reaches super, so the
		// volume changes as usual.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}

		// After starting the category screen the event still goes to super, so default back
		// handling follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(SubCategoryTeachings_Activity.this, Category_Activity.class);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only on gaining focus, for example after a dialog closes, are the bars hidden again.
		if (hasFocus) {
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}

	ArrayList<Item_Category> itemsList;
	private Item_Category objLatestBean;
	Teaching_Adapter adaptercategory;

	/**
	 * Streams the asset through SubCategory_XMLHandler, which collects the rows that getItemsList
	 * returns once parsing ends; any exception is only logged.
	 */
	private void parseXML() {
		SAXParserFactory spf = null;
		try {
			Log.w("AndroidParseXMLActivity", "Start");
			spf = SAXParserFactory.newInstance();

			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			SubCategory_XMLHandler handler = new SubCategory_XMLHandler();
			xr.setContentHandler(handler);
			// The asset path is fixed, so every launch shows the same subcategory file whatever id
			// the intent carried.
			InputSource inStream = new InputSource(getAssets().open("teachings/subcategory7.xml"));
			xr.parse(inStream);
			itemsList = handler.getItemsList();

		} catch (Exception e) {
			Log.w("AndroidParseXMLActivity", e);
		}
		// Runs after the try block, so the list gets an adapter even when parsing threw, built
		// from whatever itemsList then holds.
		adaptercategory = new Teaching_Adapter(this, R.layout.teachings_main_subcategory_item, itemsList);
		gridview.setAdapter(adaptercategory);
	}

	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		int id = item.getItemId();
		// Only About is handled here; every item, About included, is still passed on to super.
		if (id == R.id.About) {
			startActivity(new Intent(getApplicationContext(), AboutActivity.class));
			overridePendingTransition(R.anim.hold, R.anim.alpha_in);
		}
		return super.onOptionsItemSelected(item);
	}
}
