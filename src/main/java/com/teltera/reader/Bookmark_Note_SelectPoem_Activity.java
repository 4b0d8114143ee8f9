/*
 * Shows one of three ListViews at a time: bookmarks, notes or highlights. Each tab click, onCreate
 * and a restore call one of the static add...ToLW methods. That method reads all records from its
 * Realm task, turns each record into a String[] row and hands the rows to showList, which swaps
 * the visible list and updates the title and empty view. These methods read the static fields, so
 * they work only after onCreate has set them. Save posts the three serialized tables as one form
 * string; load replaces the local tables and redraws.
 */
package com.teltera.reader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Profile;
import com.teltera._urls.Urls;
import com.teltera._urls.ValueGetCallback;
import com.teltera.adapters.ListAdapterBookmarksNotesSelectPoems;
import com.teltera.realm.models.Bookmark;
import com.teltera.realm.models.Note;
import com.teltera.realm.models.SelectPoem;
import com.teltera.realm.tasks.BookmarkTasks;
import com.teltera.realm.tasks.NoteTasks;
import com.teltera.realm.tasks.SelectPoemTasks;
import com.teltera.storybook.BaseFBActivity;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import io.realm.RealmResults;

/**
 * The reader's saved verses in three lists: bookmarks, notes and highlights. A row opens the
 * reader at its verse, its delete button removes it. With the Facebook app and a signed-in
 * profile the three lists are saved to and loaded from the server.
 */
public class Bookmark_Note_SelectPoem_Activity extends BaseFBActivity {

	/**
	 * The latest instance and its views; the list adapter reloads the lists through them after a
	 * delete.
	 */
	public static Context mContext;
	public static ListView listViewBookmarks, listViewNotes, listViewHighlight;
	public static TextView tvListadapterTitle;
	/**
	 * The empty text is never hidden; showList puts it in front of the lists or behind them with
	 * bringToFront.
	 */
	public static View tvListadapterEmpty;
	/**
	 * Filled in onResume with the server's last save time; it keeps its layout text when the
	 * server answers "ERR".
	 */
	private TextView tvLastSaveTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Set before any list is built, because showList casts mContext to Activity for the
		// adapter and reads strings through it.
		mContext = this;
		setContentView(R.layout.activity_bookmark_note_selectpoem);
		listViewBookmarks = (ListView) findViewById(R.id.listview_bookmarks);
		listViewNotes = (ListView) findViewById(R.id.listview_notes);
		listViewHighlight = (ListView) findViewById(R.id.listview_highlights);
		tvListadapterTitle = (TextView) findViewById(R.id.tv_listadapter_title);
		tvListadapterEmpty = findViewById(R.id.tv_listadapter_empty);
		tvLastSaveTime = (TextView) findViewById(R.id.tv_last_save_time);

		findViewById(R.id.RL_profile_header).setBackgroundColor(getResources().getColor(Category_Activity.themeDarkColor()));
		findViewById(R.id.tv_tab_bookmarks).setBackgroundResource(Category_Activity.themeItemDrawable());
		findViewById(R.id.tv_tab_notes).setBackgroundResource(Category_Activity.themeItemDrawable());
		findViewById(R.id.tv_tab_highlights).setBackgroundResource(Category_Activity.themeItemDrawable());
		// In night mode the main area, the empty view and all three lists get the dark background,
		// and the list title gets white text.
		if (!SettingsActivity.dayMode) {
			int dark = getResources().getColor(R.color.background_dark);
			findViewById(R.id.RL_profile_main).setBackgroundColor(dark);
			tvListadapterEmpty.setBackgroundColor(dark);
			listViewBookmarks.setBackgroundColor(dark);
			listViewNotes.setBackgroundColor(dark);
			listViewHighlight.setBackgroundColor(dark);
			tvListadapterTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
		}

		findViewById(R.id.tv_tab_bookmarks).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addBookmarksToLW();
			}
		});
		findViewById(R.id.tv_tab_notes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addNotesToLW();
			}
		});
		findViewById(R.id.tv_tab_highlights).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addSelectPoemsToLW();
			}
		});

		// Saving and loading go through the Facebook profile, so they need the Facebook app.
		if (!checkFBExists(this)) {
			// The save and load buttons below still get their listeners, but they are hidden along
			// with this block.
			findViewById(R.id.LL_profile_facebook).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_profile_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no signed-in profile the button starts the Facebook login and returns
				// without saving.
				Profile profile = Profile.getCurrentProfile();
				if (profile == null) {
					loginFB();
					return;
				}
				// Form string in the shape "bookmarks=<text>&notes=<text>&selectpoems=<text>",
				// each text being one task's tab-separated lines. The null callback means the save
				// result is not checked.
				String datas = "bookmarks=" + BookmarkTasks.INSTANCE.generateDatasToServer()
						+ "&notes=" + NoteTasks.INSTANCE.generateDatasToServer()
						+ "&selectpoems=" + SelectPoemTasks.INSTANCE.generateDatasToServer();
				Urls.INSTANCE.savedatas(Bookmark_Note_SelectPoem_Activity.this, profile.getId(), datas, null);
			}
		});
		findViewById(R.id.btn_profile_load).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Profile profile = Profile.getCurrentProfile();
				if (profile == null) {
					loginFB();
					return;
				}
				Urls.INSTANCE.loaddatas(Bookmark_Note_SelectPoem_Activity.this, profile.getId(), new ValueGetCallback<String>() {
					@Override
					public void gotValueBack(String datas) {
						// "ERR" from the server leaves all local records as they are.
						if (!datas.equals("ERR")) {
							restoreDatas(datas);
						}
					}
				});
			}
		});

		// The bookmarks list is the one shown when the screen opens.
		addBookmarksToLW();
	}

	/**
	 * A signed-in profile is registered on the server, and the time of its last save is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Without the Facebook app the SDK is never initialized, so the profile is not asked for.
		if (!checkFBExists(this)) {
			return;
		}
		Profile profile = Profile.getCurrentProfile();
		if (profile == null) {
			return;
		}
		// Registers the profile's name and id on every resume; the null callback ignores the
		// answer.
		Urls.INSTANCE.fbReg(this, profile.getName(), profile.getId(), null);
		Urls.INSTANCE.getsavetime(this, profile.getId(), new ValueGetCallback<String>() {
			@Override
			public void gotValueBack(String time) {
				// On "ERR" the label keeps whatever it showed before.
				if (!time.equals("ERR")) {
					tvLastSaveTime.setText(getString(R.string.profile_last_save) + " " + time);
				}
			}
		});
	}

	/**
	 * Replaces the three lists with the loaded ones: "bookmarks=...&notes=...&selectpoems=...",
	 * each value URL-encoded in the format of its task's generateDatasToServer.
	 */
	private void restoreDatas(String datas) {
		try {
			// Example: "notes=&bookmarks" gives the pairs "notes=" and "bookmarks". The second
			// pair has no "=" and is skipped, so local bookmarks stay.
			for (String pair : datas.split("&")) {
				String[] keyValue = pair.split("=", 2);
				// "notes=" still splits into two parts, the second empty. That clears the notes
				// table and adds nothing, because addDatasFromServer skips empty lines.
				if (keyValue.length < 2) {
					continue;
				}
				// Decoded before it is split into lines, so "%09" becomes a tab, "%0A" a newline
				// and "+" a space.
				String value = URLDecoder.decode(keyValue[1], "UTF-8");
				if (keyValue[0].equals("bookmarks")) {
					// Clearing before adding keeps loaded records from doubling the local ones. In
					// BookmarkTasks.add it also makes the ids start again from 0.
					BookmarkTasks.INSTANCE.deleteAll();
					BookmarkTasks.INSTANCE.addDatasFromServer(value);
				} else if (keyValue[0].equals("notes")) {
					NoteTasks.INSTANCE.deleteAll();
					NoteTasks.INSTANCE.addDatasFromServer(value);
				} else if (keyValue[0].equals("selectpoems")) {
					SelectPoemTasks.INSTANCE.deleteAll();
					SelectPoemTasks.INSTANCE.addDatasFromServer(value);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Tables handled before the exception stay replaced; the list is still redrawn below.
			e.printStackTrace();
		}
		// Switches to the bookmarks list after a load, whichever tab was open.
		addBookmarksToLW();
	}

	/**
	 * Rows as ListAdapterBookmarksNotesSelectPoems reads them: poemIndex, the text shown, the
	 * delete key, chapterIndex, xmlIndex, translation (and for highlights the colour).
	 */
	public static void addBookmarksToLW() {
		// BookmarkTasks.getAll calls back before it returns and does not close its Realm, so the
		// results stay readable inside the callback.
		BookmarkTasks.INSTANCE.getAll(new BookmarkTasks.OnGotAllCallback() {
			@Override
			public void onSuccess(RealmResults<Bookmark> result) {
				ArrayList<String[]> rows = new ArrayList<String[]>();
				for (Bookmark item : result) {
					// Example: a bookmark in book 0, chapter 2, verse "5" becomes {"5", name,
					// sameUUID, "2", "0", translation}. Slot 2 carries the sameUUID as the delete
					// key.
					rows.add(new String[]{item.getPoemIndex(), item.getName(), item.getSameUUID(), "" + item.getChapterIndex(), "" + item.getXmlIndex(), item.getTranslation()});
				}
				showList(listViewBookmarks, rows, 1, R.string.profile_bookmarks_title);
			}
		});
	}

	public static void addNotesToLW() {
		NoteTasks.INSTANCE.getAll(new NoteTasks.OnGotAllCallback() {
			@Override
			public void onSuccess(RealmResults<Note> result) {
				ArrayList<String[]> rows = new ArrayList<String[]>();
				for (Note item : result) {
					// Only the note text is escaped, and its newlines become <br>. A note "a<b\nc"
					// shows as "a&lt;b<br>c" in italics under the verse name, which goes in
					// unescaped.
					rows.add(new String[]{item.getPoemIndex(), item.getName() + "<br><i>" + TextUtils.htmlEncode(item.getNote()).replace("\n", "<br>") + "</i>", item.getSameUUID(), "" + item.getChapterIndex(), "" + item.getXmlIndex(), item.getTranslation()});
				}
				showList(listViewNotes, rows, 2, R.string.profile_notes_title);
			}
		});
	}

	public static void addSelectPoemsToLW() {
		SelectPoemTasks.INSTANCE.getAll(new SelectPoemTasks.OnGotAllCallback() {
			@Override
			public void onSuccess(RealmResults<SelectPoem> result) {
				ArrayList<String[]> rows = new ArrayList<String[]>();
				for (SelectPoem item : result) {
					// Highlight rows put the poem index in the delete-key slot instead of a
					// sameUUID, and add a seventh entry, the colour index as text.
					rows.add(new String[]{item.getPoemIndex(), item.getName(), item.getPoemIndex(), "" + item.getChapterIndex(), "" + item.getXmlIndex(), item.getTranslation(), "" + item.getColorIndex()});
				}
				showList(listViewHighlight, rows, 3, R.string.profile_hightlight_title);
			}
		});
	}

	/**
	 * Shows one of the lists with its title and count; an empty list shows the empty text.
	 */
	private static void showList(ListView listView, ArrayList<String[]> rows, int type, int titleId) {
		// A new adapter is built on each call; the type 1, 2 or 3 tells the adapter whether the
		// rows are bookmarks, notes or highlights.
		listView.setAdapter(new ListAdapterBookmarksNotesSelectPoems((Activity) mContext, rows, type));
		// Views are compared by reference with the static fields, so only the list passed in stays
		// visible.
		listViewBookmarks.setVisibility(listView == listViewBookmarks ? View.VISIBLE : View.GONE);
		listViewNotes.setVisibility(listView == listViewNotes ? View.VISIBLE : View.GONE);
		listViewHighlight.setVisibility(listView == listViewHighlight ? View.VISIBLE : View.GONE);
		// With three rows the title reads the list's name followed by "(3)" in small text.
		tvListadapterTitle.setText(Html.fromHtml(mContext.getString(titleId) + " <small>(" + rows.size() + ")"));
		// The empty view and the list overlap; whichever is brought to the front is the one seen.
		if (rows.isEmpty()) {
			tvListadapterEmpty.bringToFront();
		} else {
			listView.bringToFront();
		}
	}
}
