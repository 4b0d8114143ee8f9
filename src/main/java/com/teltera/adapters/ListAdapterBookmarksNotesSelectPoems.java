/*
 * Builds the rows of one of three saved-item lists, chosen by type: bookmarks (1), notes (2) or
 * selected poems (3). Each row shows the HTML in info[1]. Tapping a row opens ReaderBible_Activity
 * at the stored location and finishes the hosting activity. The delete button asks for
 * confirmation, removes the record through the matching *Tasks singleton by info[2], and has
 * Bookmark_Note_SelectPoem_Activity rebuild its list. State is shared with that activity through
 * its static fields: the context, the three list views, the title and the empty-state text.
 */
package com.teltera.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.teltera._utils.reader.Reader;
import com.teltera.reader.ReaderBible_Activity;
import com.teltera.realm.tasks.BookmarkTasks;
import com.teltera.realm.tasks.NoteTasks;
import com.teltera.realm.tasks.SelectPoemTasks;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;

import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.addBookmarksToLW;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.addNotesToLW;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.addSelectPoemsToLW;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.listViewBookmarks;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.listViewHighlight;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.listViewNotes;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.mContext;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.tvListadapterEmpty;
import static com.teltera.reader.Bookmark_Note_SelectPoem_Activity.tvListadapterTitle;

/**
 * Backs a ListView whose row count comes from a placeholder array, while each row's data is read
 * from items by position.
 */
public class ListAdapterBookmarksNotesSelectPoems extends ArrayAdapter<String> {
    private LayoutInflater mLayoutInflater;
    private int rowResource;
    /**
     * Row records indexed by position: 0 poem index, 1 HTML text, 2 key passed to the delete task,
     * 3 chapter index, 4 xml index, 5 translation, and for type 3 an optional 6 highlight colour
     * number.
     */
    private ArrayList<String[]> items;
    private Activity activity;
    private final SharedPreferences prefs;
    /**
     * Selects row behaviour: 1 bookmarks, 2 notes, 3 selected poems; any other value still shows
     * the text, but taps on the row and on its delete area do nothing.
     */
    private final int type;


    public ListAdapterBookmarksNotesSelectPoems(Activity activity, ArrayList<String[]> itemsin, int type) {
        // The null-filled array only sizes the adapter, fixing getCount() at itemsin.size() now;
        // items is kept by reference, so the list must not shrink while this adapter is shown, and
        // rows added later appear only with a new adapter.
        super(activity, R.layout.listadapter_items, new String[itemsin.size()]);
        this.activity = activity;
        rowResource = R.layout.listadapter_items;
        mLayoutInflater = activity.getLayoutInflater();
        items = itemsin;
        this.type = type;

        prefs = activity.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the row's child views once and stores them as the view's tag, so binds on a
     * recycled row skip findViewById; it also clears needInflate.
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
        final String[] info = items.get(position);
        // A fresh row is inflated and given a holder; a recycled row keeps its holder unless its
        // needInflate flag is set, in which case a new row replaces it.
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

        // Captured as finals so the listeners created below, which outlive this call, use this
        // row's values.
        final String xmlIndex = info[4];
        final String chapterIndex = info[3];
        final String translation = info[5];
        final String poemIndex = info[0];

        // Night colours overwrite the inflated defaults; in day mode the defaults from the layout
        // are left as they are.
        if (!SettingsActivity.dayMode) {
            vh.objectBackview.setBackgroundColor(mContext.getResources().getColor(R.color.background_dark));
            vh.listitemContent.setTextColor(mContext.getResources().getColor(R.color.text_whitecolor));
            RL_listitem.setBackgroundResource(R.drawable.profile_item_bg_night);
            vh.ivItemDelete.setImageResource(R.drawable.close);
        }
        // Only selected-poem rows carrying a colour number get a highlight background, so info[6]
        // "3" picks color_profile_highlight_3; every other row just shows its HTML text.
        if (info.length == 7 && type == 3) {
            // On a highlight background, night rows go back to black text and a black close icon.
            if (!SettingsActivity.dayMode) {
                vh.listitemContent.setTextColor(mContext.getResources().getColor(R.color.text_black));
                vh.ivItemDelete.setImageResource(R.drawable.close_black);
            }
            // A value outside "0" to "11" keeps the night background set above, and in day mode
            // gets none, as the row's layout has none.
            if (info[6].equals("0"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_0);
            else if (info[6].equals("1"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_1);
            else if (info[6].equals("2"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_2);
            else if (info[6].equals("3"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_3);
            else if (info[6].equals("4"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_4);
            else if (info[6].equals("5"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_5);
            else if (info[6].equals("6"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_6);
            else if (info[6].equals("7"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_7);
            else if (info[6].equals("8"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_8);
            else if (info[6].equals("9"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_9);
            else if (info[6].equals("10"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_10);
            else if (info[6].equals("11"))
                RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_11);
            else if (SettingsActivity.dayMode)
                RL_listitem.setBackgroundResource(0);

            listitemContent.setText(Html.fromHtml(info[1]));
        } else
            listitemContent.setText(Html.fromHtml(info[1]));

        // Set on every bind, so a recycled row's previous listener is replaced by one holding this
        // position's values.
        listitemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the row's translation with Reader.existsOnDisk before opening the reader.
                Reader.existsOnDisk(translation);

                // All three types send the same four extras; the Activity cast holds because the
                // constructor hands its Activity to super, making it getContext().
                if (type == 1) {
                    Intent sameChapModposition = new Intent(getContext(), ReaderBible_Activity.class);
                    sameChapModposition.putExtra("xmlIndex", xmlIndex);
                    sameChapModposition.putExtra("chapterIndex", chapterIndex);
                    sameChapModposition.putExtra("translation", translation);
                    sameChapModposition.putExtra("poemIndex", poemIndex);
                    getContext().startActivity(sameChapModposition);
                    ((Activity) getContext()).finish();
                } else if (type == 2) {
                    Intent sameChapModposition = new Intent(getContext(), ReaderBible_Activity.class);
                    sameChapModposition.putExtra("xmlIndex", xmlIndex);
                    sameChapModposition.putExtra("chapterIndex", chapterIndex);
                    sameChapModposition.putExtra("translation", translation);
                    sameChapModposition.putExtra("poemIndex", poemIndex);
                    getContext().startActivity(sameChapModposition);
                    ((Activity) getContext()).finish();
                } else if (type == 3) {
                    Intent sameChapModposition = new Intent(getContext(), ReaderBible_Activity.class);
                    sameChapModposition.putExtra("xmlIndex", xmlIndex);
                    sameChapModposition.putExtra("chapterIndex", chapterIndex);
                    sameChapModposition.putExtra("translation", translation);
                    sameChapModposition.putExtra("poemIndex", poemIndex);
                    getContext().startActivity(sameChapModposition);
                    ((Activity) getContext()).finish();
                }
            }
        });

        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        listitem_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alert;
                if (type == 1) {
                    alert = new AlertDialog.Builder(activity);
                    alert.setTitle(mContext.getString(R.string.profile_item_delete_title));
                    alert.setMessage(mContext.getString(R.string.profile_item_delete_description));
                    alert.setCancelable(false);
                    // The positive button carries the "no" label and only dismisses; the negative
                    // button carries "yes" and performs the delete.
                    alert.setPositiveButton(mContext.getString(R.string.profile_item_delete_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton(mContext.getString(R.string.profile_item_delete_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The bookmark list is rebuilt through addBookmarksToLW only in
                            // onSuccess.
                            BookmarkTasks.INSTANCE.deleteBysameUUID(info[2], new BookmarkTasks.OnDeletedCallback() {
                                @Override
                                public void onSuccess() {
                                    addBookmarksToLW();
                                }
                            });
                            // The count is read from whatever adapter listViewBookmarks holds when
                            // this line runs, right after the delete call returns. With 4 rows the
                            // title reads "Title <small>(4)"; with 0 rows the empty-state text is
                            // raised above the list.
                            tvListadapterTitle.setText(Html.fromHtml(mContext.getString(R.string.profile_bookmarks_title) + " <small>(" + listViewBookmarks.getAdapter().getCount() + ")"));
                            if (listViewBookmarks.getAdapter().getCount() == 0)
                                tvListadapterEmpty.bringToFront();
                        }
                    });
                    alert.show();
                } else if (type == 2) {
                    alert = new AlertDialog.Builder(activity);
                    alert.setTitle(mContext.getString(R.string.profile_item_delete_title));
                    alert.setMessage(mContext.getString(R.string.profile_item_delete_description));
                    alert.setCancelable(false);
                    alert.setPositiveButton(mContext.getString(R.string.profile_item_delete_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton(mContext.getString(R.string.profile_item_delete_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Notes follow the same path, rebuilt through addNotesToLW on success.
                            NoteTasks.INSTANCE.deleteBysameUUID(info[2], new NoteTasks.OnDeletedCallback() {
                                @Override
                                public void onSuccess() {
                                    addNotesToLW();
                                }
                            });
                            // Same count and empty-state update as for bookmarks, read from
                            // listViewNotes.
                            tvListadapterTitle.setText(Html.fromHtml(mContext.getString(R.string.profile_notes_title) + " <small>(" + listViewNotes.getAdapter().getCount() + ")"));
                            if (listViewNotes.getAdapter().getCount() == 0)
                                tvListadapterEmpty.bringToFront();

                        }
                    });
                    alert.show();
                } else if (type == 3) {
                    alert = new AlertDialog.Builder(activity);
                    alert.setTitle(mContext.getString(R.string.profile_item_delete_title));
                    alert.setMessage(mContext.getString(R.string.profile_item_delete_description));
                    alert.setCancelable(false);
                    alert.setPositiveButton(mContext.getString(R.string.profile_item_delete_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton(mContext.getString(R.string.profile_item_delete_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Selected poems are deleted by poem index, with info[2] passed as
                            // that index.
                            SelectPoemTasks.INSTANCE.deleteByPoemIndex(info[2], new SelectPoemTasks.OnDeletedCallback() {
                                @Override
                                public void onSuccess() {
                                    addSelectPoemsToLW();
                                }
                            });
                            // Same count and empty-state update, read from listViewHighlight.
                            tvListadapterTitle.setText(Html.fromHtml(mContext.getString(R.string.profile_hightlight_title) + " <small>(" + listViewHighlight.getAdapter().getCount() + ")"));
                            if (listViewHighlight.getAdapter().getCount() == 0)
                                tvListadapterEmpty.bringToFront();
                        }
                    });
                    alert.show();
                }
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row, stored as its tag; needInflate marks a row that must be
     * replaced rather than reused.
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
