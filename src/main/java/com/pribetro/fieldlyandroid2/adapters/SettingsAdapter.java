/*
 * Draws Setting rows: a translated title in the setting's color, an icon shown only for active
 * settings, a background by status for "filter" settings, and an optional mode section. For an
 * active setting with mode enabled, tapping the mode section starts ReportModeActivity with the
 * setting's id as an extra. Each getView call inflates a new item_setting row and tags it with a
 * newly filled ViewHolder.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.controllers.ReportModeActivity;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Setting;

import java.util.ArrayList;

public class SettingsAdapter extends ArrayAdapter<Setting> {

	protected LayoutInflater mInflater;
	private Context mContext;

    public static class ViewHolder {
        TextView mTitleTextView;
        TextView mIconTextView;
        TextView mModeTextView;
        LinearLayout mModeSectionLayout;
        View mRowBackground;
    }

	public SettingsAdapter(Context c, ArrayList<Setting> settings) {
		super(c, R.layout.item_setting, settings);
        mContext = c;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        Setting setting = getItem(position);
        ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_setting, parent, false);
        holder.mTitleTextView = convertView.findViewById(com.pribetro.dev.R.id.titleTextView);
        holder.mIconTextView = convertView.findViewById(com.pribetro.dev.R.id.iconTextView);
        holder.mModeSectionLayout = convertView.findViewById(R.id.reportModeSection);
        // The mode label is looked up inside the mode section, not in the whole row.
        holder.mModeTextView = holder.mModeSectionLayout.findViewById(R.id.modeTextView);
        holder.mRowBackground = convertView.findViewById(R.id.Row);

        holder.mTitleTextView.setText(setting.getTranslatedDisplayName());
		holder.mTitleTextView.setTextColor(setting.getColorValue(mContext));
        // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether a setting
        // is active or not.
        holder.mIconTextView.setVisibility(setting.getIsActive() ? View.VISIBLE : View.INVISIBLE);

        if (setting.getType().equals("filter")) {
            // Only "filter" settings get a background color, taken from the "dark" scheme for the
            // setting's field value; other rows keep the layout's background.
            holder.mRowBackground.setBackgroundColor(Utils.ColorForStatus.getBackgroundColor(mContext, "dark", setting.getFieldValue()));
        }

        // Mode on settings
        if (setting.getModeEnabled()) {
            holder.mModeTextView.setText(setting.getTranslatedDisplayModeName());
            holder.mModeSectionLayout.setVisibility(View.VISIBLE);
            // The section stays visible only when the setting is active as well; for an inactive
            // setting the mode text is set and the section is then hidden again.
            if (setting.getIsActive()) {
                // show sub menu on click to change mode
                holder.mModeSectionLayout.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), ReportModeActivity.class);
                    // The id is sent under this key, so any change to the key must also be made
                    // where the extra is read.
                    intent.putExtra("com.pribetro.dev.mobileSettingsId", setting.getId());
                    // Starts the mode screen without a transition animation.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                });

            } else {
                holder.mModeSectionLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mModeSectionLayout.setVisibility(View.GONE);
        }

        convertView.setTag(holder);

		return convertView;
	}
}
