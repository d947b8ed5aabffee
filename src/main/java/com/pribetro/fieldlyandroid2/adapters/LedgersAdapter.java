/*
 * Shows ledgers as two-label rows, with the title first and the site id number second. The adapter
 * reads straight from the list passed to the constructor, so count, items and ids always follow
 * that list.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.Ledger;

import java.util.ArrayList;
import java.util.List;

public class LedgersAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds the caller's list itself, so later changes to it show up once the adapter is notified.
     */
    private List<Ledger> mLedgersList;

    public LedgersAdapter(Context context, ArrayList<Ledger> ledgersList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLedgersList = ledgersList;
    }

    @Override
    public int getCount() {
        return mLedgersList.size();
    }

    @Override
    public Object getItem(int i) {
        return mLedgersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are the ledgers' own ids rather than positions, so a listener gets the ledger
        // id directly.
        return mLedgersList.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Ledger ledger = (Ledger) mLedgersList.get(position);
        final LedgerViewHolder holder = new LedgerViewHolder();
        // A new row is inflated on each call, so convertView is never reused.
        convertView = mInflater.inflate(R.layout.item_two_labels, parent, false);
        holder.mFirstTextView = convertView.findViewById(R.id.firstLabelTextView);
        holder.mSecondTextView = convertView.findViewById(R.id.secondLabelTextView);
        holder.mFirstTextView.setText(ledger.getTitle());
        holder.mSecondTextView.setText(ledger.getSiteIdNumber());

        convertView.setTag(holder);

        return convertView;
    }

    private static class LedgerViewHolder {
        TextView mFirstTextView;
        TextView mSecondTextView;
    }
}
