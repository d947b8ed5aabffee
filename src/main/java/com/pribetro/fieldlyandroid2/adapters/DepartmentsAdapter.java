/*
 * Lists departments by title using the two-label row layout, with the second label hidden because
 * only one text is shown.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.Department;

import java.util.ArrayList;

public class DepartmentsAdapter extends ArrayAdapter<Department> {

    protected LayoutInflater mInflater;

    public DepartmentsAdapter(Context context, ArrayList<Department> items) {
        super(context, R.layout.item_two_labels, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();
        final Department department = getItem(position);

        // Each call inflates a new row and ignores convertView, so the holder set as the tag below
        // is never read back in this adapter.
        convertView = mInflater.inflate(R.layout.item_two_labels, parent, false);

        viewHolder.mNameTextView = convertView.findViewById(R.id.firstLabelTextView);
        viewHolder.mNameTextView.setText(department.getTitle());

        // GONE rather than INVISIBLE removes the unused label from the layout, so it takes no
        // space in the row.
        convertView.findViewById(R.id.secondLabelTextView).setVisibility(View.GONE);
        convertView.setTag(viewHolder);

        return convertView;
    }

    private static class ViewHolder {
        TextView mNameTextView;
    }
}
