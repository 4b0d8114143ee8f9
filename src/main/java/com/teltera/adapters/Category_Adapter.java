/*
 * Turns a list of Item_Category objects into list rows for an ArrayAdapter. Each row shows the
 * category title rendered from HTML and its story count. getView reuses recycled row views through
 * a ViewHolder stored in the view's tag. The row background is chosen from the global
 * SettingsActivity.themeColor each time a row is bound, so a theme change appears as rows are
 * redrawn.
 */
package com.teltera.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltera.item.Item_Category;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.util.List;

public class Category_Adapter extends ArrayAdapter<Item_Category> {

	private int row;
	private List<Item_Category> itemsLatest;
	/**
	 * Overwritten on every getView call. It only holds the item for the row currently being bound.
	 */
	private Item_Category objLatestBean;
	Bitmap bgr;
	private Activity activity;

	public Category_Adapter(Activity act, int row, List<Item_Category> objects) {
		super(act, row, objects);
		this.activity = act;
		this.row = row;
		this.itemsLatest = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		ViewHolder holder = null;

		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root layout parameters of the row layout are
			// not applied against the list.
			view = inflater.inflate(row, null);
			holder = new ViewHolder();

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A position past the end of the list returns the view untouched. A freshly inflated row
		// stays empty, and a recycled one keeps whatever it showed before.
		if (itemsLatest == null || position + 1 > itemsLatest.size()) {
			return view;
		}
		objLatestBean = itemsLatest.get(position);
		
		// Row background follows the selected theme color
		int celapp = R.drawable.cate_item_green;
		if (SettingsActivity.themeColor
				.equals("green")) {
			celapp = R.drawable.cate_item_green;
		} else if (SettingsActivity.themeColor
				.equals("blue")) {
			celapp = R.drawable.cate_item_blue;
		} else if (SettingsActivity.themeColor
				.equals("turquoise")) {
			celapp = R.drawable.cate_item_turquoise;
		} else if (SettingsActivity.themeColor
				.equals("purple")) {
			celapp = R.drawable.cate_item_purple;
		} else if (SettingsActivity.themeColor
				.equals("brown")) {
			celapp = R.drawable.cate_item_brown;
		} else if (SettingsActivity.themeColor
				.equals("pink")) {
			celapp = R.drawable.cate_item_pink;
		} else if (SettingsActivity.themeColor
				.equals("orange")) {
			celapp = R.drawable.cate_item_orange;
		}
		

		// The holder fields are reassigned with findViewById on every bind. The holder is
		// therefore cached, but the lookups are not skipped.
		holder.txt_category = (TextView) view
				.findViewById(R.id.text_cattitle);
		holder.txt_category.setText(Html.fromHtml(objLatestBean.getCatName().toString()));

		holder.txt_story_num = (TextView) view
				.findViewById(R.id.text_storynum);
		holder.txt_story_num.setText(objLatestBean.getStoryNum().toString());
		
		holder.RLSubcatMain = (RelativeLayout) view
				.findViewById(R.id.RL_subcat_mainlayout);
		holder.RLSubcatMain.setBackgroundResource(celapp);

		return view;
	}

	public class ViewHolder {
		public TextView txt_category, txt_story_num;
		public RelativeLayout RLSubcatMain;
	}
}
