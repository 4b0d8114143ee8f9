/*
 * Shows the favorites stored by DatabaseHandler in a list, filters them by title prefix from a
 * search box, and opens Full_Story_Activity when a row is tapped. onCreate sets up an immersive
 * full-screen window, copies the stored theme settings into static fields of SettingsActivity and
 * AdFreeActivity, and wires the views. onResume reloads the rows from the database and rebuilds
 * eleven parallel string arrays, one per story field, where index i describes the i-th favorite.
 * The search watcher and the click handler both read those arrays. A Handler re-applies the
 * immersive flags whenever window focus returns or a volume key is pressed.
 */
package com.teltera.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltera.adapters.Favorite_Adapter;
import com.teltera.favorite.DatabaseHandler;
import com.teltera.favorite.Pojo;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.List;

public class Favorite_Activity extends Activity {
	private RelativeLayout RLMain;
	private RelativeLayout RLHeader;
	DatabaseHandler db;
	List<Pojo> allData;
	Pojo pojoitem;
	Favorite_Adapter favo_adapter;
	ListView listfavo;
	TextView txt_no;
	EditText edtsearch;
	private ImageView btn_baackfav;

	/**
	 * Static, so other classes can read the same preferences file. It is reassigned on every
	 * onCreate.
	 */
	public static SharedPreferences prefs;
	/**
	 * Static reference to the most recently created instance of this activity.
	 */
	public static Context mContext;

	/**
	 * Work lists filled in onResume. Each list gets exactly one entry per favorite, in database
	 * order, so the same index lines up across all eleven lists.
	 */
	ArrayList<String> allListStorylisid;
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
	 * Array copies of the lists above. The search filter scans these, and the click handler sends
	 * them whole to the story screen. They stay null until onResume has run.
	 */
	String[] allArrayStorylisid;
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
	 * Length of the current search text. The filter uses it as the prefix length to compare
	 * against each title.
	 */
	int textlength = 0;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// ##########################Hide Bottom Menu###########################
		prefs = this.getSharedPreferences(
				"hu.teltera.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;
		// Ad visibility defaults to true when the "visible" key has never been saved.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Sticky immersive mode hides the status and navigation bars. A swipe shows them only for
		// a moment before they hide again.
		this.getWindow()
				.getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
		// ##################################################################
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		setContentView(R.layout.activity_favorite);
		db = new DatabaseHandler(getApplicationContext());
		txt_no = (TextView) findViewById(R.id.text_no_fav);
		listfavo = (ListView) findViewById(R.id.listView_fav);
		edtsearch = (EditText) findViewById(R.id.edit_search);
		btn_baackfav = (ImageView) findViewById(R.id.btn_backiconfav);
		RLMain = (RelativeLayout) findViewById(R.id.RL_main);
		RLHeader = (RelativeLayout) findViewById(R.id.RL_header);
		// Only dark mode changes these colors. Light mode keeps the colors set in the layout.
		if (!SettingsActivity.dayMode) {
			edtsearch.setBackground(getResources().getDrawable(
					R.drawable.searchbox_dark));
			RLMain.setBackgroundColor(getResources().getColor(
					R.color.background_dark));
			txt_no.setTextColor(getResources().getColor(
					R.color.text_whitecolor));
		}
		// An empty result clears the adapter and shows the "no favorites" text in place of the
		// list.
		allData = db.getAllData();
		if (allData.size() == 0) {
			listfavo.setAdapter(null);
			txt_no.setVisibility(View.VISIBLE);
		} else {
			favo_adapter = new Favorite_Adapter(this, R.layout.favorite_item,
					allData);
			listfavo.setAdapter(favo_adapter);
			txt_no.setVisibility(View.GONE);
		}
		btn_baackfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The position indexes allData. The search watcher rebuilds allData in place, so a tap
		// while a filter is active still resolves to the visible row.
		listfavo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {

				pojoitem = allData.get(position);
				// The stored story id, not the list position, is sent as POSITION. An id that is
				// not numeric makes parseInt throw NumberFormatException.
				int orignalPosition = Integer.parseInt(pojoitem.getSId());

				Intent intent = new Intent(Favorite_Activity.this,
						Full_Story_Activity.class);
				intent.putExtra("POSITION", orignalPosition);
				// These arrays always hold every favorite from the last onResume, even when the
				// list on screen is filtered.
				intent.putExtra("StoryId", allArrayStorylisid);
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
		int primaryDark;
		// Maps the saved color name to its dark color resource. Any unrecognized name falls back
		// to green, the same as the preference default.
		if (SettingsActivity.themeColor.equals("green"))
			primaryDark = R.color.green_dark;
		else if (SettingsActivity.themeColor.equals("blue"))
			primaryDark = R.color.blue_dark;
		else if (SettingsActivity.themeColor.equals("turquoise"))
			primaryDark = R.color.turquoise_dark;
		else if (SettingsActivity.themeColor.equals("purple"))
			primaryDark = R.color.purple_dark;
		else if (SettingsActivity.themeColor.equals("brown"))
			primaryDark = R.color.brown_dark;
		else if (SettingsActivity.themeColor.equals("pink"))
			primaryDark = R.color.pink_dark;
		else if (SettingsActivity.themeColor.equals("orange"))
			primaryDark = R.color.orange_dark;
		else 
			primaryDark = R.color.green_dark;
		RLHeader.setBackgroundColor(getResources().getColor(primaryDark));
	}

	/**
	 * Created during field initialization on the UI thread, so the runnables it posts run on that
	 * thread.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	/* re-apply the immersive flags shortly after a volume key press */
	public boolean onKeyDown(int keyCode, KeyEvent event) {				
		// A volume key press can bring the system bars back. The flags are re-posted 10 ms later,
		// and the super call lets the normal volume handling still happen.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {				
			mSoftButtonsHandler.postDelayed(decor_view_settings,10);
		}
		return super.onKeyDown(keyCode, event);					
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * The bars can reappear when a dialog or another window takes focus. Regaining focus restores
	 * immersive mode.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) 
		{
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}
	private Runnable decor_view_settings = new Runnable()
	{
		@Override
		public void run() 
		{
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
			
		}
	};
	@Override
	protected void onResume() {

		super.onResume();
		// Reloading on every resume keeps the list in step with the database when the user comes
		// back from another screen.
		allData = db.getAllData();
		if (allData.size() == 0) {
			listfavo.setAdapter(null);
			txt_no.setVisibility(View.VISIBLE);
		} else {
			favo_adapter = new Favorite_Adapter(this, R.layout.favorite_item,
					allData);
			listfavo.setAdapter(favo_adapter);
			txt_no.setVisibility(View.GONE);
		}

		// New lists are created on each resume, so favorites from an earlier resume are never
		// duplicated.
		allListStorylisid = new ArrayList<String>();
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

		// Every array starts at length zero. Inside the loop, toArray with an array that is too
		// small returns a new array sized to the list. For example, after the third favorite each
		// array has length 3.
		allArrayStorylisid = new String[allListStorylisid.size()];
		allArrayStorylisttitle = new String[allListStorylisttitle.size()];
		allArrayStorySubtitle = new String[allListStorySubtitle.size()];
		allArrayStorylistdes = new String[allListStorylistdes.size()];
		allArrayStorylistpassages = new String[allListStorylistpassages.size()];
		allArrayStorylistdes2 = new String[allListStorylistdes2.size()];
		allArrayStorylistpassages2 = new String[allListStorylistpassages2
				.size()];
		allArrayStorylistdes3 = new String[allListStorylistdes3.size()];
		allArrayStorylistpassages3 = new String[allListStorylistpassages3
				.size()];
		allArrayStorylistdes4 = new String[allListStorylistdes4.size()];
		allArrayStorylistpassages4 = new String[allListStorylistpassages4
				.size()];

		// Eleven parallel entries are appended per favorite, and each array is refreshed right
		// after its list grows.
		for (int i = 0; i < allData.size(); i++) {
			pojoitem = allData.get(i);
			allListStorylisid.add(pojoitem.getSId());
			allArrayStorylisid = allListStorylisid
					.toArray(allArrayStorylisid);
			allListStorylisttitle.add(pojoitem.getSTitle());
			allArrayStorylisttitle = allListStorylisttitle
					.toArray(allArrayStorylisttitle);
			allListStorySubtitle.add(pojoitem.getSSubTitle());
			allArrayStorySubtitle = allListStorySubtitle
					.toArray(allArrayStorySubtitle);
			allListStorylistdes.add(pojoitem.getSDes());
			allArrayStorylistdes = allListStorylistdes
					.toArray(allArrayStorylistdes);
			allListStorylistpassages.add(pojoitem.getSPassages());
			allArrayStorylistpassages = allListStorylistpassages
					.toArray(allArrayStorylistpassages);
			allListStorylistdes2.add(pojoitem.getSDes2());
			allArrayStorylistdes2 = allListStorylistdes2
					.toArray(allArrayStorylistdes2);
			allListStorylistpassages2.add(pojoitem.getSPassages2());
			allArrayStorylistpassages2 = allListStorylistpassages2
					.toArray(allArrayStorylistpassages2);
			allListStorylistdes3.add(pojoitem.getSDes3());
			allArrayStorylistdes3 = allListStorylistdes3
					.toArray(allArrayStorylistdes3);
			allListStorylistpassages3.add(pojoitem.getSPassages3());
			allArrayStorylistpassages3 = allListStorylistpassages3
					.toArray(allArrayStorylistpassages3);
			allListStorylistdes4.add(pojoitem.getSDes4());
			allArrayStorylistdes4 = allListStorylistdes4
					.toArray(allArrayStorylistdes4);
			allListStorylistpassages4.add(pojoitem.getSPassages4());
			allArrayStorylistpassages4 = allListStorylistpassages4
					.toArray(allArrayStorylistpassages4);

		}
		
		// Registered here rather than in onCreate because it needs the arrays that were just
		// rebuilt.
		edtsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textlength = edtsearch.getText().length();
				// Clearing allData empties the list that the adapter and the click handler share.
				// The arrays keep the full set, so it can be rebuilt on the next keystroke.
				allData.clear();
				for (int i = 0; i < allArrayStorylisttitle.length; i++) {
					// Titles shorter than the query are skipped, because subSequence would throw
					// past their end.
					if (textlength <= allArrayStorylisttitle[i].length()) {
						// Case-insensitive prefix match: the query "ex" matches "Exodus" but not
						// "Lexicon". An empty query has length 0, so it matches every title and
						// restores the full list.
						if (edtsearch
								.getText()
								.toString()
								.equalsIgnoreCase(
										(String) allArrayStorylisttitle[i]
												.subSequence(0, textlength))) {

							// A new Pojo is built from the arrays instead of reusing the loaded
							// objects, because allData was cleared above.
							Pojo pojo = new Pojo();
							pojo.setSId(allArrayStorylisid[i]);
							pojo.setSTitle(allArrayStorylisttitle[i]);
							pojo.setSSubTitle(allArrayStorySubtitle[i]);
							pojo.setSDes(allArrayStorylistdes[i]);
							pojo.setSPassages(allArrayStorylistpassages[i]);
							pojo.setSDes2(allArrayStorylistdes2[i]);
							pojo.setSPassages2(allArrayStorylistpassages2[i]);
							pojo.setSDes3(allArrayStorylistdes3[i]);
							pojo.setSPassages3(allArrayStorylistpassages3[i]);
							pojo.setSDes4(allArrayStorylistdes4[i]);
							pojo.setSPassages4(allArrayStorylistpassages4[i]);

							allData.add(pojo);

						}
					}

				}
				// A new adapter is attached on every keystroke, so the list always shows the
				// freshly filtered allData.
				favo_adapter = new Favorite_Adapter(
						Favorite_Activity.this, R.layout.favorite_item,
						allData);
				listfavo.setAdapter(favo_adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
