/*
 * Adapts Item_Category objects into plain list rows that show only the HTML-rendered category
 * title. It uses a fixed transparent background instead of the theme color. The text color follows
 * SettingsActivity.dayMode. It reads resources through the static Category_Activity.mContext, so
 * that context must be set before any row is bound.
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
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.util.List;

public class Category_Adapter_Founded extends ArrayAdapter<Item_Category> {

	private int row;
	private List<Item_Category> itemsLatest;
	private Item_Category objLatestBean;
	Bitmap bgr;
	private Activity activity;

	public Category_Adapter_Founded(Activity act, int row, List<Item_Category> objects) {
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
			view = inflater.inflate(row, null);
			holder = new ViewHolder();

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Positions beyond the list size return the view without binding any text.
		if (itemsLatest == null || position + 1 > itemsLatest.size()) {
			return view;
		}
		objLatestBean = itemsLatest.get(position);

		holder.txt_category = (TextView) view
				.findViewById(R.id.text_cattitle);
		holder.txt_category.setText(Html.fromHtml(objLatestBean.getCatName().toString()));

		// Night mode uses white text over the transparent background, and day mode uses black.
		// This is reevaluated on every bind, so a recycled row picks up the current mode.
		if (SettingsActivity.dayMode == false) {
			holder.txt_category.setTextColor(Category_Activity.mContext.getResources().getColor(R.color.text_whitecolor));
		} else {
			holder.txt_category.setTextColor(Category_Activity.mContext.getResources().getColor(R.color.text_black));
		}
		
		holder.RLSubcatMain = (RelativeLayout) view
				.findViewById(R.id.RL_subcat_mainlayout);
		// Unlike Category_Adapter, the background ignores themeColor and is always the transparent
		// drawable.
		holder.RLSubcatMain.setBackgroundResource(R.drawable.cate_item_transparent);

		return view;
	}

	public class ViewHolder {
		public TextView txt_category;
		public RelativeLayout RLSubcatMain;
	}
}
