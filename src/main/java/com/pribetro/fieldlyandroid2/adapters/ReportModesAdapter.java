/*
 * Lists report modes as name rows and shows an icon on the single row whose value equals the
 * active setting's mode. ModeOption pairs a display name with the value compared against
 * Setting.getMode. Calling setActiveSetting swaps the setting and redraws, so the icon moves to
 * the new match.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.Setting;

import java.util.ArrayList;

public class ReportModesAdapter extends ArrayAdapter<ReportModesAdapter.ModeOption> {

    protected LayoutInflater mInflater;
    /**
     * Read on every getView call, so it must be non-null before the list is drawn.
     */
    private Setting mActiveSetting;
    private Context mContext;

    public ReportModesAdapter(Context context, ArrayList<ModeOption> options, Setting activeSetting) {
        super(context, R.layout.item_report_mode, options);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mActiveSetting = activeSetting;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ModeOption modeOption = getItem(position);
        ViewHolder viewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_report_mode, parent, false);
        viewHolder.mTitleTextView = convertView.findViewById(R.id.titleTextView);
        viewHolder.mIconTextView = convertView.findViewById(R.id.iconTextView);
        viewHolder.mTitleTextView.setText(modeOption.getName());

        // Selected mode
        if (modeOption.getValue().equals(mActiveSetting.getMode())) {
            viewHolder.mIconTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the titles aligned whether or not the icon shows.
            viewHolder.mIconTextView.setVisibility(View.INVISIBLE);
        }

        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so the icon follows the new mode.
     */
    public void setActiveSetting(Setting mode) {
        mActiveSetting = mode;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView mTitleTextView;
        TextView mIconTextView;
    }

    public static class ModeOption {
        private String mName;
        private String mValue;

        public ModeOption(String name, String value) {
            mName = name;
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        public String getName() {
            return mName;
        }
    }
}
