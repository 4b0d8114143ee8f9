/*
 * Fills one list row per story. A recycled row view is reused and a new one is inflated from the
 * row layout only when there is none. Each call then fills the title and subtitle as parsed HTML
 * and sets the row background from Category_Activity's current theme. The row layout must contain
 * both text views and the RL_storylist_item view.
 */
package com.teltera.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltera.item.Item_StoryList;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import java.util.List;

/**
 * List adapter for the stories of one category; each row shows the title and the subtitle on a
 * background that matches the theme color.
 */
public class StoryList_Adapter extends ArrayAdapter<Item_StoryList> {

	/**
	 * Layout resource each row is inflated from; the same id is handed to the superclass.
	 */
	private int row;
	private Activity activity;

	public StoryList_Adapter(Activity act, int row, List<Item_StoryList> objects) {
		super(act, row, objects);
		this.activity = act;
		this.row = row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated against the parent without attaching, so the ListView can add the row
			// itself.
			view = activity.getLayoutInflater().inflate(row, parent, false);
		}
		Item_StoryList item = getItem(position);

		((TextView) view.findViewById(R.id.text_storylistname)).setText(Html.fromHtml(item.getStoryTitle()));
		((TextView) view.findViewById(R.id.text_storysubname)).setText(Html.fromHtml(item.getStorySubTitle()));
		// Set again on every call, so a recycled row takes the theme in force when it is shown.
		view.findViewById(R.id.RL_storylist_item).setBackgroundResource(Category_Activity.themeItemDrawable());
		return view;
	}
}
