/*
 * Binds favorite entries (Pojo) to list rows that show a title and a subtitle. The row background
 * matches the current SettingsActivity.themeColor. getView inflates a row only when no recycled
 * view is supplied, and otherwise reuses the ViewHolder kept in its tag. The same
 * theme-to-drawable mapping appears in Category_Adapter, so favorite rows and category rows share
 * one look.
 */
package com.teltera.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltera.favorite.Pojo;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.util.List;

public class Favorite_Adapter extends ArrayAdapter<Pojo> {

	private int row;
	private List<Pojo> itemsfavorite;
	private Pojo objFavoriteBean;
	private Activity activity;
	public static SharedPreferences prefs;

	public Favorite_Adapter(Activity act, int row, List<Pojo> objfav) {
		super(act, row, objfav);
		this.activity = act;
		this.row = row;
		this.itemsfavorite = objfav;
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

		// An out-of-range position or a null list leaves the view as it is and skips binding
		// entirely.
		if (itemsfavorite == null || position + 1 > itemsfavorite.size()) {
			return view;
		}
		objFavoriteBean = itemsfavorite.get(position);
		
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
		

		holder.txt_favcategory = (TextView) view
				.findViewById(R.id.text_storylistname);
		// Calling toString on the getter result throws if the title is null, so every Pojo shown
		// here needs a title and a subtitle.
		holder.txt_favcategory.setText(objFavoriteBean.getSTitle().toString());

		holder.txt_favsubcategory = (TextView) view
				.findViewById(R.id.text_storysubname);
		holder.txt_favsubcategory.setText(objFavoriteBean.getSSubTitle().toString());

		holder.RLFavItem = (RelativeLayout) view
				.findViewById(R.id.RL_fav_item);
		// The background is set on every bind so that a recycled row drops the drawable from an
		// earlier theme.
		holder.RLFavItem.setBackgroundResource(celapp);
		return view;
	}

	public class ViewHolder {
		public TextView txt_favcategory, txt_favsubcategory;
		public RelativeLayout RLFavItem;
	}

}
