package com.teltera.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltera.item.Item_Category;
import com.teltera.storybook.Category_Activity;

import hu.teltera.szentbiblia.R;

import java.util.List;

/**
 * List adapter for teaching categories and teaching search results; each row shows the name on a
 * background that matches the theme color, and search results also the teaching's image.
 */
public class Teaching_Adapter extends ArrayAdapter<Item_Category> {

	private int row;
	private Activity activity;

	public Teaching_Adapter(Activity act, int row, List<Item_Category> objects) {
		super(act, row, objects);
		this.activity = act;
		this.row = row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are filled again in full, the thumbnail's visibility included, so a row
		// never shows what its previous item left.
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(row, parent, false);
		}
		Item_Category item = getItem(position);

		((TextView) view.findViewById(R.id.text_cattitle)).setText(Html.fromHtml(item.getCatName()));
		view.findViewById(R.id.RL_subcat_mainlayout).setBackgroundResource(Category_Activity.themeItemDrawable());

		// Only the search result rows have a thumbnail; the image is a drawable named in the story file.
		ImageView thumb = (ImageView) view.findViewById(R.id.iv_thumb);
		if (thumb != null) {
			// getIdentifier returns 0 when no drawable has this name, and also for an empty or
			// unknown name.
			int image = activity.getResources().getIdentifier(item.getTeachingsImage(), "drawable", activity.getPackageName());
			// An unknown image hides the thumbnail instead of leaving an empty gap.
			thumb.setVisibility(image == 0 ? View.GONE : View.VISIBLE);
			thumb.setImageResource(image);
		}
		return view;
	}
}
