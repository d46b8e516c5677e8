/*
 * Draws each stored program through describe(), which turns an item into six strings. selectedIds
 * keeps the checked ids while editMode shows the checkboxes, and each checkbox tap updates that
 * list and reports the new count to listener.
 */
package com.galdeza.shockwave.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.ui.adapter.SimpleListAdapter;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.ProgramDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List of stored programs (favorites, history) with an edit mode in which rows are checked for
 * deletion; selectedIds holds the checked row ids.
 */
public abstract class EditableListAdapter<T> extends SimpleListAdapter<T> {

    public Context context;
    public GreenDaoHelper daoHelper;
    public EditModeListener listener;
    /**
     * Holds ids, not positions, so a checked row stays checked after the list reorders; the click
     * handler adds each id at most once.
     */
    public List<String> selectedIds = new ArrayList<>();
    /**
     * Read only when a row is drawn, so toggling it shows or hides the checkboxes only after
     * notifyDataSetChanged.
     */
    public boolean editMode;

    public EditableListAdapter(Context context) {
        this.context = context;
        this.daoHelper = GreenDaoHelper.getInstance(context);
    }

    /** id, image url, title, subtitle, vip flag and type of a row. */
    protected abstract String[] describe(T item);

    public void setData(List<T> data) {
        // Hands the list to SimpleListAdapter.replaceAll, with false as the second argument.
        replaceAll(data, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is reset for the new item; otherwise a reused row
        // would show the old row's checkbox state and listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_program, parent, false);
        }
        // Indices: 0 id, 1 image url, 2 title, 3 subtitle, 4 vip flag, 5 type.
        final String[] row = describe(getItem(position));
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.image);
        // TextUtils.isEmpty also covers null, so Uri.parse never receives null.
        image.setImageURI(Uri.parse(TextUtils.isEmpty(row[1]) ? "" : row[1]));
        ProgramDisplayHelper.setVipBadge(row[4], row[5], image);
        ((TextView) convertView.findViewById(R.id.title)).setText(row[2]);
        ((TextView) convertView.findViewById(R.id.sub_title)).setText(row[3]);
        // Always hidden in this list.
        convertView.findViewById(R.id.catalog).setVisibility(View.GONE);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.delete_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // setChecked does not fire the OnClickListener, so restoring the state leaves selectedIds
        // unchanged.
        check.setChecked(selectedIds.contains(row[0]));
        // The new listener captures this row's id and replaces the one a recycled view held.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the tap, and the contains test keeps a repeated id
                // out.
                if (check.isChecked()) {
                    if (!selectedIds.contains(row[0])) selectedIds.add(row[0]);
                } else {
                    selectedIds.remove(row[0]);
                }
                // listener must be set before the first tap. The count covers all rows, for
                // example 3 after checking three rows.
                listener.onSelectedCountChanged(selectedIds.size());
            }
        });
        return convertView;
    }
}
