/*
 * Shows sub-statuses in the two-label row layout, putting the status title in the first label and
 * hiding the second. Each getView call inflates a new item_two_labels row and tags it with its
 * holder. The item_dashboard layout given to the super constructor is kept by ArrayAdapter for its
 * own default views.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.SubStatus;

import java.util.ArrayList;

public class SubStatusesAdapter extends ArrayAdapter<SubStatus> {

	protected LayoutInflater mInflater;


    private static class ViewHolder {
        TextView mFirstTextView;
        TextView mSecondTextView;
    }

	public SubStatusesAdapter(Context c, ArrayList<SubStatus> subStatuses) {
		super(c, R.layout.item_dashboard, subStatuses);
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        SubStatus status = getItem(position);
        ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_two_labels, parent, false);

        holder.mFirstTextView = convertView.findViewById(com.pribetro.dev.R.id.firstLabelTextView);
        holder.mSecondTextView = convertView.findViewById(com.pribetro.dev.R.id.secondLabelTextView);

        holder.mFirstTextView.setText(status.getTitle());
        // GONE takes the second label out of the layout, so only the title takes up room in the
        // row.
        holder.mSecondTextView.setVisibility(View.GONE);

        convertView.setTag(holder);
		return convertView;
	}
}
