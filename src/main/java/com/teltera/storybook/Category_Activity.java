package com.teltera.storybook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltera._utils.Utils;
import com.teltera._utils.citation.RandomCitation;
import com.teltera._utils.reader.Reader;
import com.teltera._utils.search.Search;
import com.teltera.data.Consent;
import com.teltera.history.SubCategoryHistory_Activity;
import com.teltera.reader.Bookmark_Note_SelectPoem_Activity;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.teachings.SubCategoryTeachings_Activity;

import hu.teltera.szentbiblia.R;

/**
 * The app's start screen: the daily word and one entry for every section. It sets the statics the
 * other screens rely on (mContext) and builds the search and reader singletons, which nothing
 * else builds. It is a BaseFBActivity, so that the reader's Facebook share, which runs through
 * BaseFBActivity's statics, finds them set up.
 */
public class Category_Activity extends BaseFBActivity {

	/**
	 * The latest instance of this screen; the reader, the unzipper and the search rows read
	 * resources through it.
	 */
	public static Context mContext;
	public static SharedPreferences prefs;
	private LinearLayout LLCategories;
	/**
	 * The settings this screen was built with; Settings can change them while it waits below.
	 */
	private String shownSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Must come first: everything created below may read resources through it.
		mContext = this;
		// The same prefs file the other screens read and Settings writes.
		prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		// Taken after the statics are loaded; onRestart compares against this snapshot.
		shownSettings = shownSettings();

		Search.getInstance(getAssets());
		Reader.getInstance(this);

		setContentView(R.layout.activity_category);
		LLCategories = (LinearLayout) findViewById(R.id.LL_categories);
		TextView tvDailyWordText = (TextView) findViewById(R.id.tv_daily_word_text);

		// The daily word shows unless it has been turned off; the default is on.
		if (prefs.getBoolean("daily_word_visible", true)) {
			RandomCitation.Citation citation = RandomCitation.getInstance(this, prefs).getRandomCitation();
			tvDailyWordText.setText(citation.getText());
			((TextView) findViewById(R.id.tv_daily_word_ref)).setText(citation.getReference());
		} else {
			findViewById(R.id.LL_daily_word).setVisibility(View.GONE);
		}

		// Sets background to light or dark theme depending on user's choice in settings
		if (!SettingsActivity.dayMode) {
			findViewById(R.id.RL_category_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
			tvDailyWordText.setTextColor(getResources().getColor(R.color.text_whitecolor));
		}
		((RelativeLayout) findViewById(R.id.RL_category_header)).setBackgroundColor(getResources().getColor(themeDarkColor()));

		// Entries appear in the order they are added here.
		addCategory(R.string.category_bible, new Intent(this, ReaderBible_Activity.class));
		addCategory(R.string.category_father, storyList(StoryList_Activity.class, "1", R.string.category_father));
		addCategory(R.string.category_jesus, storyList(StoryListJesus_Activity.class, "201", R.string.category_jesus));
		addCategory(R.string.category_holyspirit, storyList(StoryList_Activity.class, "3", R.string.category_holyspirit));
		addCategory(R.string.category_history, storyList(SubCategoryHistory_Activity.class, "4", R.string.category_history));
		addCategory(R.string.category_people, storyList(StoryListPeople_Activity.class, "501", R.string.category_people));
		addCategory(R.string.category_animals, storyList(StoryListAnimals_Activity.class, "601", R.string.category_animals));
		// When teachings are switched off, the entry is left out; switching them back on rebuilds
		// the screen through onRestart.
		if (prefs.getBoolean("teachings_visible", true)) {
			addCategory(R.string.category_teachings, storyList(SubCategoryTeachings_Activity.class, "7", R.string.category_teachings));
		}
		addCategory(R.string.category_favorites, new Intent(this, Favorite_Activity.class));
		addCategory(R.string.category_profile, new Intent(this, Bookmark_Note_SelectPoem_Activity.class));
		addCategory(R.string.category_settings, new Intent(this, SettingsActivity.class));
		addCategory(R.string.category_adfree, new Intent(this, AdFreeActivity.class));
		addCategory(R.string.category_apps, new Intent(this, AppsActivity.class));

		// The consent form is asked for only while ads are on.
		if (AdFreeActivity.adsVisible) {
			Consent.showConsentForm(this);
		}
	}

	/**
	 * Back from Settings with another theme, day/night mode, daily word or teachings choice, the
	 * screen is built again, as Settings rebuilds itself.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Example: a snapshot of "greentruetruetrue" against a new "bluetruetruetrue" means the
		// theme changed, so the screen is rebuilt.
		if (!shownSettings().equals(shownSettings)) {
			// This instance is replaced by a fresh one from the same Intent, so onCreate runs
			// again with the new settings.
			finish();
			startActivity(getIntent());
		}
	}

	/**
	 * Reads the static prefs, so it must only run after onCreate has set them. The result is only
	 * compared, never parsed.
	 */
	private static String shownSettings() {
		return prefs.getString("selectedColor", "green") + prefs.getBoolean("light", true)
				+ prefs.getBoolean("daily_word_visible", true) + prefs.getBoolean("teachings_visible", true);
	}

	/**
	 * A screen of one category, with the "id" and "catName" extras the lists read.
	 */
	private Intent storyList(Class<?> screen, String id, int nameId) {
		return new Intent(this, screen).putExtra("id", id).putExtra("catName", getString(nameId));
	}

	/**
	 * Adds one section entry that opens the given screen.
	 */
	private void addCategory(int titleId, final Intent intent) {
		// Inflated without attaching, so the row gets LLCategories' layout params; it is added
		// explicitly below.
		TextView item = (TextView) getLayoutInflater().inflate(R.layout.category_item, LLCategories, false);
		item.setText(titleId);
		item.setBackgroundResource(themeItemDrawable());
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent);
				// The transition applies to the activity just started, so it must follow
				// startActivity.
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			}
		});
		LLCategories.addView(item);
	}

	/**
	 * The header colour of the selected theme; green when none is chosen.
	 */
	public static int themeDarkColor() {
		// equals is called on the literals, so a null themeColor falls through to green.
		String color = SettingsActivity.themeColor;
		if ("blue".equals(color)) {
			return R.color.blue_dark;
		} else if ("turquoise".equals(color)) {
			return R.color.turquoise_dark;
		} else if ("purple".equals(color)) {
			return R.color.purple_dark;
		} else if ("brown".equals(color)) {
			return R.color.brown_dark;
		} else if ("pink".equals(color)) {
			return R.color.pink_dark;
		} else if ("orange".equals(color)) {
			return R.color.orange_dark;
		}
		return R.color.green_dark;
	}

	/**
	 * The list row background of the selected theme; green when none is chosen.
	 */
	public static int themeItemDrawable() {
		String color = SettingsActivity.themeColor;
		if ("blue".equals(color)) {
			return R.drawable.cate_item_blue;
		} else if ("turquoise".equals(color)) {
			return R.drawable.cate_item_turquoise;
		} else if ("purple".equals(color)) {
			return R.drawable.cate_item_purple;
		} else if ("brown".equals(color)) {
			return R.drawable.cate_item_brown;
		} else if ("pink".equals(color)) {
			return R.drawable.cate_item_pink;
		} else if ("orange".equals(color)) {
			return R.drawable.cate_item_orange;
		}
		return R.drawable.cate_item_green;
	}

	/**
	 * Returns true for a connected or connecting active network.
	 */
	public static boolean isInternetOn(Context context) {
		return Utils.isInternetOn(context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.About) {
			startActivity(new Intent(getApplicationContext(), AboutActivity.class));
			overridePendingTransition(R.anim.hold, R.anim.alpha_in);
		}
		// Other items, and About too, go on to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
