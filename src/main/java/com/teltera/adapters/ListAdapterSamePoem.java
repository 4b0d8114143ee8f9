/*
 * Shows read-only rows of HTML text with the delete area hidden, and opens ReaderBible_Activity at
 * the tapped row's location. A tap converts the row's one-based xml and chapter numbers to the
 * zero-based indices sent as reader extras. It also passes the translation and bid, and finishes
 * the hosting activity.
 */
package com.teltera.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.teltera._utils.Logger;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;

public class ListAdapterSamePoem extends ArrayAdapter<String> {
    private LayoutInflater mLayoutInflater;
    private int rowResource;
    private ArrayList<String[]> items;
    private Activity activity;


    public ListAdapterSamePoem(Activity activity, ArrayList<String[]> itemsin) {
        // The null-filled array only fixes getCount() at itemsin.size(); row data is read from
        // items, which must not shrink while shown.
        super(activity, R.layout.listadapter_items, new String[itemsin.size()]);
        this.activity = activity;
        rowResource = R.layout.listadapter_items;
        mLayoutInflater = activity.getLayoutInflater();
        items = itemsin;
    }

    /**
     * Caches the row's child views in its tag so recycled rows skip the lookups, and clears
     * needInflate.
     */
    private void setViewHolder(View cv) {
        ViewHolder vh = new ViewHolder();

        vh.RL_listitem = cv.findViewById(R.id.RL_listitem);
        vh.listitemContent = cv.findViewById(R.id.listitem_profile_content);
        vh.ivItemDelete = cv.findViewById(R.id.iv_item_delete);
        vh.listitem_del = cv.findViewById(R.id.listitem_del);

        vh.objectBackview = cv.findViewById(R.id.object_backview);
        vh.needInflate = false;
        cv.setTag(vh);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row layout: 0 HTML text, 1 one-based chapter id, 2 one-based xml index, 3 translation, 4
        // bid.
        final String[] info = items.get(position);
        // A fresh row is inflated with a new holder; a recycled row is reused unless its
        // needInflate flag is set.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(rowResource, null);
            setViewHolder(convertView);
        } else {
            if (((ViewHolder) convertView.getTag()).needInflate) {
                convertView = mLayoutInflater.inflate(rowResource, parent, false);
                setViewHolder(convertView);
            }
        }

        ViewHolder vh = (ViewHolder) convertView.getTag();
        TextView listitemContent = vh.listitemContent;
        RelativeLayout RL_listitem = vh.RL_listitem;
        LinearLayout listitem_del = vh.listitem_del;

        final String htmlText = info[0];
        final String xmlIndex = info[2];
        final String Chapter_ID = info[1];
        final String translation = info[3];
        final String bid = info[4];

        // Night colours overwrite the layout defaults, which day mode keeps.
        if (!SettingsActivity.dayMode) {
            vh.objectBackview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_dark));
            vh.listitemContent.setTextColor(ContextCompat.getColor(getContext(), R.color.text_whitecolor));
            RL_listitem.setBackgroundResource(R.drawable.profile_item_bg_night);
            vh.ivItemDelete.setImageResource(R.drawable.close);
        }

        listitemContent.setText(Html.fromHtml(htmlText));

        // These rows cannot be deleted, so the shared row layout's delete area is hidden on every
        // bind.
        listitem_del.setVisibility(View.GONE);

        listitemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the row's translation and indices before navigating.
                Logger.E(translation, xmlIndex, Chapter_ID);

                Intent sameChapModposition = new Intent(getContext(), ReaderBible_Activity.class);
                // For example, xmlIndex "5" and Chapter_ID "12" become the extras "4" and "11". A
                // non-numeric value makes parseInt throw NumberFormatException inside the click.
                sameChapModposition.putExtra("xmlIndex", "" + (Integer.parseInt(xmlIndex) - 1));
                sameChapModposition.putExtra("chapterIndex", "" + (Integer.parseInt(Chapter_ID) - 1));
                sameChapModposition.putExtra("translation", translation);
                sameChapModposition.putExtra("bid", bid);
                // Starts the reader, then finishes the Activity given to the constructor, which is
                // this adapter's context.
                getContext().startActivity(sameChapModposition);
                ((Activity) getContext()).finish();
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row; needInflate marks a row to replace instead of reuse.
     */
    private class ViewHolder {
        RelativeLayout RL_listitem;
        TextView listitemContent;
        public LinearLayout listitem_del;
        ImageView ivItemDelete;
        LinearLayout objectBackview;
        boolean needInflate;
    }
}
