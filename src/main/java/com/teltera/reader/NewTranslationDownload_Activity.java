/*
 * Fetches the plain-text list of translations and keeps each line that holds a tab as a String[]
 * row for ListAdapterNewTranslations. A tap on a row starts that row's download. The same rows
 * list feeds the adapter and the click listener, and it is filled once, inside the HTTP callback.
 * Without internet, or when the answer is "ERR", the list stays empty.
 */
package com.teltera.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltera._urls.HttpValueGetCallback;
import com.teltera._urls.Urls;
import com.teltera._urls.VolleyHttpConnect;
import com.teltera._utils.Utils;
import com.teltera._utils.reader.DownloadNewTranslationManager;
import com.teltera.adapters.ListAdapterNewTranslations;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.net.URL;
import java.util.ArrayList;

/**
 * The translations that can be downloaded, from the list at Urls.DOWNLOAD_BIBLE_VERSIONS_URL: one
 * line per translation, "name TAB zip file", the zip file relative to the list's address. A
 * tapped translation is downloaded into Biblia_temakereso/translations/name/ on external storage.
 */
public class NewTranslationDownload_Activity extends Activity {

	/**
	 * Set in onCreate to the latest instance.
	 */
	public static Context mContext;
	private ListView listView;
	/**
	 * Each entry is one split line: [0] the name, [1] the zip path.
	 */
	private ArrayList<String[]> rows = new ArrayList<String[]>();

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, NewTranslationDownload_Activity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_new_translation_download);
		listView = (ListView) findViewById(R.id.listview_new_translations);
		findViewById(R.id.RL_new_translations_header).setBackgroundColor(getResources().getColor(Category_Activity.themeDarkColor()));
		if (!SettingsActivity.dayMode) {
			findViewById(R.id.RL_new_translations_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				download(rows.get(position));
			}
		});

		// The click listener is already set, but with no rows there is nothing to tap.
		if (!Utils.isInternetOn(this)) {
			Utils.showToast(this, getString(R.string.no_internet));
			return;
		}
		// The callback hides this dialog on both outcomes, "ERR" or a list.
		Utils.showLoaderDialog("", getString(R.string.please_wait), this);
		new VolleyHttpConnect(this).get(Urls.DOWNLOAD_BIBLE_VERSIONS_URL, new HttpValueGetCallback<String>() {
			@Override
			public void gotValueBack(String result) {
				Utils.hideLoaderDialog();
				if (result.equals("ERR")) {
					Utils.showToast(NewTranslationDownload_Activity.this, getString(R.string.unknown_error2));
					return;
				}
				// Example: "Name\tname.zip\r" is trimmed and split into {"Name", "name.zip"}, so a
				// list with CRLF line ends parses the same. Lines without a tab, such as blank
				// ones, are dropped.
				for (String line : result.split("\n")) {
					if (line.contains("\t")) {
						rows.add(line.trim().split("\t"));
					}
				}
				listView.setAdapter(new ListAdapterNewTranslations(NewTranslationDownload_Activity.this, rows));
			}
		});
	}

	/**
	 * Downloads the zip next to the translation's folder; the manager unpacks it into the folder
	 * (the path must end with "/") and deletes it.
	 */
	private void download(String[] row) {
		try {
			// Any "/" in the name becomes a space, so the name stays one folder. For example,
			// "A/B" gives ".../translations/A B", with the zip at ".../translations/A B.zip".
			String dir = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + row[0].replaceAll("/", " ");
			// Resolved against the list's own URL. For a list at ".../files/list.txt", "name.zip"
			// gives ".../files/name.zip", while a full URL in row[1] is used as it is.
			String url = new URL(new URL(Urls.DOWNLOAD_BIBLE_VERSIONS_URL), row[1]).toString();
			DownloadNewTranslationManager.startDownload(this, url, dir + ".zip", dir + "/");
		} catch (Exception e) {
			// Covers a malformed URL and a row with fewer than two parts, such as one whose name
			// was only whitespace before trimming.
			Utils.showToast(this, getString(R.string.unknown_error2));
		}
	}
}
