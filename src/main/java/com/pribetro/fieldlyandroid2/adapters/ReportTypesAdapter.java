/*
 * Lists report types in rows that show each type's title, description and time code. Each getView
 * call inflates a new item_time_type row, fills its three labels from the ReportType at that
 * position, and stores the holder as the row's tag.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.ReportType;

import java.util.ArrayList;

public class ReportTypesAdapter extends ArrayAdapter<ReportType> {

    protected LayoutInflater mInflater;

    public ReportTypesAdapter(Context context, ArrayList<ReportType> reportTypes) {
        super(context, R.layout.item_dashboard, reportTypes);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReportType reportType = getItem(position);
        final ViewHolder viewHolder = new ViewHolder();

        // The row comes from item_time_type on each call, so the layout id given to the superclass
        // is not the one these rows are built from.
        convertView = mInflater.inflate(R.layout.item_time_type, parent, false);

        viewHolder.mNameTextView = convertView.findViewById(R.id.typeNameTextView);
        viewHolder.mDescriptionTextView = convertView.findViewById(R.id.typeDescriptionTextView);
        viewHolder.mCodeTextView = convertView.findViewById(R.id.typeCodeTextView);
        viewHolder.mNameTextView.setText(reportType.getTitle());
        viewHolder.mDescriptionTextView.setText(reportType.getDescription());
        // The time code goes into its own label, so it shows beside the title and description
        // rather than inside them.
        viewHolder.mCodeTextView.setText(reportType.getTimeCode());

        convertView.setTag(viewHolder);

        return convertView;
    }

    private static class ViewHolder {
        TextView mNameTextView;
        TextView mDescriptionTextView;
        TextView mCodeTextView;
    }
}
