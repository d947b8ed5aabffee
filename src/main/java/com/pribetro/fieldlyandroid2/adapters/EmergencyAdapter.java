/*
 * Lists ledger users with their full name and account title, plus a status icon. The icon is shown
 * only for a user who is out and whose status has not been changed; for every other user it is
 * hidden.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.LedgerUser;

import java.util.ArrayList;

public class EmergencyAdapter extends ArrayAdapter<LedgerUser> {
    protected LayoutInflater mInflater;
    protected Context mContext;

    public EmergencyAdapter(Context context, ArrayList<LedgerUser> users) {
        super(context, R.layout.item_setting, users);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LedgerUser ledgerUser = getItem(position);
        ViewHolder viewHolder = new ViewHolder();
        // A new item_emergency row is inflated on each call rather than reusing convertView.
        convertView = mInflater.inflate(R.layout.item_emergency, parent, false);
        viewHolder.mNameTextView = convertView.findViewById(R.id.titleTextView);
        viewHolder.mIconTextView = convertView.findViewById(R.id.iconTextView);
        viewHolder.mCompanyTextView = convertView.findViewById(R.id.companyTextView);
        viewHolder.mNameTextView.setText(ledgerUser.getFullName());
        viewHolder.mCompanyTextView.setText(ledgerUser.getAccountTitle());

        // Show the icon when the user is out and the user status hasn't been changed yet
        if (ledgerUser.isOut() && !ledgerUser.isStatusChanged()) {
            viewHolder.mIconTextView.setVisibility(View.VISIBLE);

            // The color is picked from the status flag: the green box background resource for a
            // changed status, otherwise the red one.
            if (ledgerUser.isStatusChanged()) {
                viewHolder.mIconTextView.setTextColor(ContextCompat.getColor(mContext, R.color.pribetro_button_green_box_background));
            } else {
                viewHolder.mIconTextView.setTextColor(ContextCompat.getColor(mContext, R.color.pribetro_button_red_box_background));
            }
        } else {
            // INVISIBLE keeps the icon's space, so names stay aligned whether or not the icon
            // shows.
            viewHolder.mIconTextView.setVisibility(View.INVISIBLE);
        }

        convertView.setTag(viewHolder);
        return convertView;
    }

    private static class ViewHolder {
        TextView mNameTextView;
        TextView mIconTextView;
        TextView mCompanyTextView;
    }
}
