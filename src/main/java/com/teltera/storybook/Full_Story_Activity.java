/*
 * Builds a full-screen pager in which each page renders one story as HTML in a WebView. onCreate
 * reloads the shared preference statics, wires the header buttons, then calls loadStories to fill
 * the parallel arrays and firstPage before the adapter reads them. Subclasses override
 * loadStories, pageTitle and pageText to supply other sources or add markup, while the copy, share
 * and favorite buttons reuse the same arrays. The favorite star follows DatabaseHandler through
 * showPageState, which runs for the first page, after each page change and after each toggle.
 */
package com.teltera.storybook;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.teltera.favorite.DatabaseHandler;
import com.teltera.favorite.Pojo;

import hu.teltera.szentbiblia.R;

/**
 * Pager screen for the stories of a list: each page shows one story's title, descriptions and
 * passages, with favorite, copy, share, home and menu buttons. The stories come as parallel
 * string arrays in the launching Intent, and the first page is the story whose id is POSITION.
 */
public class Full_Story_Activity extends Activity {

	/**
	 * Index i of every array belongs to the same story, and the id array's length sets the page
	 * count. Titles, descriptions and passages are read directly by index, while any array may be
	 * null when read through get.
	 */
	protected String[] allArrayStorylisid, allArrayStorylisChron, allArrayStorylisttitle, allArrayStorySubtitle, allArrayStorylistdes,
			allArrayStorylistpassages, allArrayStorylistdes2, allArrayStorylistpassages2, allArrayStorylistdes3, allArrayStorylistpassages3, allArrayStorylistdes4, allArrayStorylistpassages4;
	/**
	 * The pager index to open on; it stays 0 when no id matches, and a subclass may set it
	 * directly in its own loadStories.
	 */
	protected int firstPage;
	private ImageView btnBackfull, btnAddfavo, btnHome, btnCopy, btnShare, menuOpen, menuClose;
	private TextView fileTree;
	private RelativeLayout storyMenu, menuBg, RLHeadersection, RLMain;
	private DrawerLayout drawer_layout;
	private ViewPager viewpagermain;
	/**
	 * Favorites store, queried by story id for both the star icon and the toggle.
	 */
	public DatabaseHandler db;
	/**
	 * Reset on every creation; the toasts read their strings through it.
	 */
	public static Context mContext;
	public static SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Must be set before the adapter exists, because instantiateItem reads the font size from
		// it.
		prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;

		// Reloaded here because another screen may have changed them; the dark-mode checks and
		// themeDarkColor below depend on them.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

		// The immersive sticky flags keep the status and navigation bars hidden until the user
		// swipes from an edge, and the screen stays on while reading.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(R.layout.full_story_activity);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The banner is hidden, as on the sibling story screens.
		((AdView) findViewById(R.id.adView)).setVisibility(View.GONE);
		fileTree = (TextView) findViewById(R.id.filetree);
		btnBackfull = (ImageView) findViewById(R.id.btn_backicondetails);
		btnAddfavo = (ImageView) findViewById(R.id.btn_favadd);
		btnCopy = (ImageView) findViewById(R.id.btn_copy);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.layout_menu);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);
		RLHeadersection = (RelativeLayout) findViewById(R.id.RL_headersection);
		RLMain = (RelativeLayout) findViewById(R.id.RL_main);
		// Only the outer background changes here; each page sets its own dark colours in
		// instantiateItem.
		if (!SettingsActivity.dayMode) {
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}

		// Has to run before the adapter is set, since getCount reads allArrayStorylisid and
		// setCurrentItem uses firstPage.
		loadStories();

		// Created before showPageState, which queries it.
		db = new DatabaseHandler(this);
		viewpagermain = (ViewPager) findViewById(R.id.story_viewpager);
		viewpagermain.setAdapter(new StoryPagerAdapter());
		viewpagermain.setCurrentItem(firstPage);
		// onPageSelected does not fire for the first page, so its star and header are set here.
		showPageState(firstPage);
		viewpagermain.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageState(position);
			}
		});

		menuOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The menu drawer slides in from the right edge.
				drawer_layout.openDrawer(Gravity.RIGHT);
			}
		});

		btnBackfull.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the start screen with a plain Intent and no flags, so the screens in
				// between are not cleared by this call.
				startActivity(new Intent(Full_Story_Activity.this, Category_Activity.class));
			}
		});

		// Toggle: a story that is no favorite yet is added, a favorite is removed.
		btnAddfavo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int position = viewpagermain.getCurrentItem();
				// An empty result from getFavRow means this id is not stored as a favorite yet.
				if (db.getFavRow(allArrayStorylisid[position]).size() == 0) {
					// Chronology and subtitle go through get because they may be null; every other
					// field is read straight from its array.
					db.AddtoFavorite(new Pojo(allArrayStorylisid[position], get(allArrayStorylisChron, position), allArrayStorylisttitle[position],
							get(allArrayStorySubtitle, position), allArrayStorylistdes[position], allArrayStorylistpassages[position],
							allArrayStorylistdes2[position], allArrayStorylistpassages2[position], allArrayStorylistdes3[position],
							allArrayStorylistpassages3[position], allArrayStorylistdes4[position], allArrayStorylistpassages4[position]));
					Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
				} else {
					// Removal only needs the id.
					db.RemoveFav(new Pojo(allArrayStorylisid[position]));
					Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
				}
				// Refreshes the star for the page that was just toggled.
				showPageState(position);
			}
		});

		btnCopy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// The copied text is plain, built by storyText; "label" is only the clip's
				// description.
				clipboard.setPrimaryClip(ClipData.newPlainText("label", storyText(viewpagermain.getCurrentItem())));
				Toast.makeText(getApplicationContext(), mContext.getString(R.string.copy_successful), Toast.LENGTH_LONG).show();
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Sent with ACTION_SEND and no chooser, so the system decides which app handles
				// it.
				sendIntent.putExtra(Intent.EXTRA_TEXT, storyText(viewpagermain.getCurrentItem()));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		// The drawer menu takes the theme's dark header colour.
		int color = Category_Activity.themeDarkColor();
		storyMenu.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * Reads the stories from the Intent. The arrays follow the list's file order, not its sorted
	 * order, so the first page is found by comparing the ids as numbers with POSITION.
	 */
	protected void loadStories() {
		Intent i = getIntent();
		allArrayStorylisid = i.getStringArrayExtra("StoryId");
		allArrayStorylisChron = i.getStringArrayExtra("StoryChron");
		allArrayStorylisttitle = i.getStringArrayExtra("StoryTitle");
		allArrayStorySubtitle = i.getStringArrayExtra("StorySubTitle");
		allArrayStorylistdes = i.getStringArrayExtra("StoryDes");
		allArrayStorylistpassages = i.getStringArrayExtra("StoryPassages");
		allArrayStorylistdes2 = i.getStringArrayExtra("StoryDes2");
		allArrayStorylistpassages2 = i.getStringArrayExtra("StoryPassages2");
		allArrayStorylistdes3 = i.getStringArrayExtra("StoryDes3");
		allArrayStorylistpassages3 = i.getStringArrayExtra("StoryPassages3");
		allArrayStorylistdes4 = i.getStringArrayExtra("StoryDes4");
		allArrayStorylistpassages4 = i.getStringArrayExtra("StoryPassages4");
		// POSITION carries a story id, not a page index; it defaults to 0.
		int storyId = i.getIntExtra("POSITION", 0);
		// The first matching id wins, e.g. ids {"3","1","2"} with POSITION 1 give firstPage 1; a
		// non-numeric id makes parseInt throw NumberFormatException.
		for (int page = 0; page < allArrayStorylisid.length; page++) {
			if (Integer.parseInt(allArrayStorylisid[page]) == storyId) {
				firstPage = page;
				break;
			}
		}
	}

	/**
	 * The title shown on a page; a search screen marks the searched words in it.
	 */
	protected String pageTitle(int position) {
		// Treated as HTML, since instantiateItem passes it through Html.fromHtml.
		return allArrayStorylisttitle[position];
	}

	/**
	 * The HTML of a page: each description followed by its passages.
	 */
	protected String pageText(int position) {
		// Even slots hold descriptions and the slot after each holds its passages, so the loop can
		// pair part with part + 1.
		String[][] parts = {allArrayStorylistdes, allArrayStorylistpassages, allArrayStorylistdes2, allArrayStorylistpassages2,
				allArrayStorylistdes3, allArrayStorylistpassages3, allArrayStorylistdes4, allArrayStorylistpassages4};
		String text = "";
		for (int part = 0; part < parts.length; part += 2) {
			// A pair with an empty description is skipped even when it has passages; description
			// "A" with passages "B" gives "A<br><br><b>B</b><br><br>".
			if (!get(parts[part], position).isEmpty()) {
				text += get(parts[part], position) + "<br><br><b>" + get(parts[part + 1], position) + "</b><br><br>";
			}
		}
		return text;
	}

	/**
	 * The story as plain text for copying and sharing: "title: text".
	 */
	private String storyText(int position) {
		// Html.fromHtml drops pageText's tags, any search highlight included, and turns each br
		// into a line break, which trim then removes from the ends.
		return allArrayStorylisttitle[position] + ": " + Html.fromHtml(pageText(position)).toString().trim();
	}

	/**
	 * Per-page header state: the subtitle is rendered as HTML, and the star shows whether this
	 * story is a favorite.
	 */
	private void showPageState(int position) {
		fileTree.setText(Html.fromHtml(get(allArrayStorySubtitle, position)));
		btnAddfavo.setImageResource(db.getFavRow(allArrayStorylisid[position]).size() == 0 ? R.drawable.favourite : R.drawable.addedfavourite);
	}

	/**
	 * An array the caller did not send (the favorites send no chronology) reads as "".
	 */
	private static String get(String[] array, int position) {
		// For example, get(null, 2) and an array holding null at 2 both give "", while
		// out-of-range positions still throw.
		return array == null || array[position] == null ? "" : array[position];
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Builds each page lazily from the arrays at the requested position.
	 */
	private class StoryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The other arrays must be at least this long, or pages past their end throw.
			return allArrayStorylisid.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The stored size index 0..20 (default 5) gives (index + 10)px text on an (index + 18)px line.
			int textSize = prefs.getInt("fontSize", 5);
			// Inflated without attaching, so the explicit addView below is the only place it joins
			// the container.
			View page = getLayoutInflater().inflate(R.layout.activity_show, container, false);
			RelativeLayout RLShowMain = (RelativeLayout) page.findViewById(R.id.RL_show_activity_main);
			WebView webview = (WebView) page.findViewById(R.id.webView1);
			TextView title = (TextView) page.findViewById(R.id.text_storytitle);
			title.setText(Html.fromHtml(pageTitle(position)));

			// CSS colour for the body text, switched to white in night mode.
			String textColor = "#000000";
			if (!SettingsActivity.dayMode) {
				textColor = "#ffffff";
				RLShowMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
				title.setTextColor(getResources().getColor(R.color.text_whitecolor));
				webview.setBackgroundColor(getResources().getColor(R.color.background_dark));
			}
			// Pinch zoom works while the on-screen zoom buttons stay hidden.
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setDisplayZoomControls(false);
			// With the default size 5 the body gets font-size 15px and line-height 23px.
			String html = "<html><head><style type=\"text/css\">body{color: " + textColor + "; line-height:" + (textSize + 18)
					+ "px; font-size:" + (textSize + 10) + "px; text-align: justify;}</style></head><body>" + pageText(position) + "</body></html>";
			// loadDataWithBaseURL takes the markup unencoded, so the '#' in the colour needs no
			// escaping as loadData would require.
			webview.loadDataWithBaseURL(null, html, "text/html;charset=UTF-8", "utf-8", null);
			// Added at index 0; destroyItem removes this same view when the pager lets it go.
			container.addView(page, 0);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view returned by instantiateItem, so the cast holds.
			container.removeView((View) object);
		}
	}
}
