/*
 * Lists translations as rows showing info[0] with slashes turned into spaces. Tapping a row's info
 * icon opens a dialog describing that translation. The dialog's title and text come from the row's
 * position, not from its data: the position indexes Constans.translationsArray for the name and a
 * fixed switch for the description string, so rows must be in the same order as that array. Night
 * styling follows SettingsActivity.dayMode, and resources come from the static
 * NewTranslationDownload_Activity.mContext.
 */
package com.teltera.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.teltera._utils.translations.Constans;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;

import static com.teltera.reader.NewTranslationDownload_Activity.mContext;

/**
 * Adapter whose row count is fixed at construction and whose row data is read from items by
 * position.
 */
public class ListAdapterNewTranslations extends ArrayAdapter<String> {
    private LayoutInflater mLayoutInflater;
    private int rowResource;
    private ArrayList<String[]> items;
    private Activity activity;


    public ListAdapterNewTranslations(Activity activity, ArrayList<String[]> itemsin) {
        // The null-filled array only sets getCount() to itemsin.size(); items must keep at least
        // that many entries while the adapter is shown.
        super(activity, R.layout.listadapter_tranlation_items, new String[itemsin.size()]);
        this.activity = activity;
        rowResource = R.layout.listadapter_tranlation_items;
        mLayoutInflater = activity.getLayoutInflater();
        items = itemsin;
    }

    /**
     * Caches the row's child views in its tag for reuse on recycled rows and clears needInflate.
     */
    private void setViewHolder(View cv) {
        ViewHolder vh = new ViewHolder();

        vh.RL_bible_translations = cv.findViewById(R.id.RL_bible_translations);
        vh.listitem_title = cv.findViewById(R.id.listitem_title);
        vh.listitem_info = cv.findViewById(R.id.listitem_info);

        vh.objectBackview = cv.findViewById(R.id.object_backview);
        vh.needInflate = false;
        cv.setTag(vh);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String[] info = items.get(position);
        // A fresh row is inflated with a new holder; a recycled row is reused unless its holder's
        // needInflate is set.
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
        TextView listitem_title = vh.listitem_title;
        ImageView listitem_info = vh.listitem_info;

        // Each "/" becomes a space before HTML parsing, so "A/B" is shown as "A B".
        listitem_title.setText(Html.fromHtml(info[0].replaceAll("/", " ")));

        listitem_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String translation_name = "";
                String translation_version_msg = "";
                // The loop stops at the entry whose index equals position. For a position past the
                // array's end, the title and message stay empty strings.
                for (int i = 0; i < Constans.translationsArray.length; i++) {
                    if (position == i) {
                        translation_name = Constans.translationsArray[i];
                        // Cases are one-based (i + 1), so position 0 maps to case 1 and the first
                        // description. A position of 20 or more that is inside the array gets a
                        // title but no description.
                        switch (i + 1) {
                            case 1:
                                translation_version_msg = mContext.getString(R.string.translation_info_karoli);
                                break;
                            case 2:
                                translation_version_msg = mContext.getString(R.string.translation_info_mbt);
                                break;
                            case 3:
                                translation_version_msg = mContext.getString(R.string.translation_info_kaldi);
                                break;
                            case 4:
                                translation_version_msg = mContext.getString(R.string.translation_info_szent_istvan);
                                break;
                            case 5:
                                translation_version_msg = mContext.getString(R.string.translation_info_egyszeru);
                                break;
                            case 6:
                                translation_version_msg = mContext.getString(R.string.translation_info_karoli_ksze);
                                break;
                            case 7:
                                translation_version_msg = mContext.getString(R.string.translation_info_kecskemethy);
                                break;
                            case 8:
                                translation_version_msg = mContext.getString(R.string.translation_info_heber_magyar);
                                break;
                            case 9:
                                translation_version_msg = mContext.getString(R.string.translation_info_bekes_dalos);
                                break;
                            case 10:
                                translation_version_msg = mContext.getString(R.string.translation_info_csia);
                                break;
                            case 11:
                                translation_version_msg = mContext.getString(R.string.translation_info_czegledy);
                                break;
                            case 12:
                                translation_version_msg = mContext.getString(R.string.translation_info_budai);
                                break;
                            case 13:
                                translation_version_msg = mContext.getString(R.string.translation_info_masznyik);
                                break;
                            case 14:
                                translation_version_msg = mContext.getString(R.string.translation_info_soos);
                                break;
                            case 15:
                                translation_version_msg = mContext.getString(R.string.translation_info_ravasz);
                                break;
                            case 16:
                                translation_version_msg = mContext.getString(R.string.translation_info_vida);
                                break;
                            case 17:
                                translation_version_msg = mContext.getString(R.string.translation_info_esv);
                                break;
                            case 18:
                                translation_version_msg = mContext.getString(R.string.translation_info_kjv);
                                break;
                            case 19:
                                translation_version_msg = mContext.getString(R.string.translation_info_schlachter);
                                break;
                            case 20:
                                translation_version_msg = mContext.getString(R.string.translation_info_cornilescu);
                                break;
                        }
                        break;
                    }
                }
                // The message layout is inflated without a parent because the dialog hosts it
                // through setView.
                LayoutInflater inflater = LayoutInflater.from(activity);
                View dialogView = inflater.inflate(R.layout.translation_version_alert, null);
                ((TextView) dialogView.findViewById(R.id.textmsg)).setText(translation_version_msg);
                final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(translation_name);
                alert.setView(dialogView);
                // Not cancelable, so the single button is the only way to close the dialog.
                alert.setCancelable(false);
                alert.setPositiveButton("Bezárás", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });


        // Night colours and the white info icon overwrite the layout defaults; day mode keeps the
        // defaults.
        if (!SettingsActivity.dayMode) {
            vh.objectBackview.setBackgroundColor(mContext.getResources().getColor(R.color.background_dark));
            vh.listitem_title.setTextColor(mContext.getResources().getColor(R.color.text_whitecolor));
            vh.listitem_info.setImageResource(R.drawable.icon_info_white);
        }

        return convertView;
    }


    /**
     * Cached child views of one translation row; needInflate marks a row to replace instead of
     * reuse.
     */
    private class ViewHolder {
        RelativeLayout RL_bible_translations;
        TextView listitem_title;
        ImageView listitem_info;
        LinearLayout objectBackview;
        boolean needInflate;
    }
}
