package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard;

import java.util.ArrayList;

/**
 * Shows dashboard entries as a title plus an icon text. When the adapter is put into offline mode,
 * rows whose item reports disableInOffline are drawn disabled; every other row stays enabled.
 */
public class DashboardAdapter extends ArrayAdapter<Dashboard> {

    /**
     * Starts online, so no row is disabled until setOfflineMode is called with false.
     */
    private boolean mIsOnline = true;
    protected LayoutInflater mInflater;

    public DashboardAdapter(Context context, ArrayList<Dashboard> items) {
        super(context, R.layout.item_dashboard, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Dashboard dashboard = getItem(position);
        ViewHolder viewHolder = new ViewHolder();
        // A fresh row is inflated on each call and convertView is not reused.
        convertView = mInflater.inflate(R.layout.item_dashboard, parent, false);
        viewHolder.mTitleTextView = convertView.findViewById(R.id.titleTextView);
        viewHolder.mIconTextView = convertView.findViewById(R.id.iconTextView);
        viewHolder.mTitleTextView.setText(dashboard.getTitle());
        viewHolder.mIconTextView.setText(dashboard.getFAIcon());

        // Disable unavailable options when in offline mode
        if (!mIsOnline && dashboard.disableInOffline()) {
            viewHolder.mTitleTextView.setEnabled(false);
            viewHolder.mIconTextView.setEnabled(false);
        } else {
            viewHolder.mTitleTextView.setEnabled(true);
            viewHolder.mIconTextView.setEnabled(true);
        }

        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * The argument is stored as the online flag, so passing false turns offline mode on;
     * notifyDataSetChanged redraws the rows with the new enabled states.
     */
    public void setOfflineMode(boolean isOnline) {
        mIsOnline = isOnline;
        notifyDataSetChanged();
    }

    public boolean isInOfflineMode() {
        return !mIsOnline;
    }

    private static class ViewHolder {
        TextView mTitleTextView;
        TextView mIconTextView;
    }
}
