/*
 * Backs a co-worker picker in which every row is a check box and row 0 is an extra "select all /
 * deselect all" toggle above the people. Positions are shifted by one, so list index i shows
 * person i - 1. Selection lives in the map passed to the constructor, which maps person id to full
 * name; checking a row writes into it, unchecking removes from it, and getSelectedItems hands back
 * that same map. Every change calls notifyDataSetChanged so the header text and checked states are
 * recomputed from the map.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoWorkersAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Person> mCoWorkersList;
    /**
     * Same map object the caller passed in, so the caller sees selections without copying; keys
     * are person ids and values are full names.
     */
    private HashMap<Integer, String> mSelectedCoWorkers;

    public CoWorkersAdapter(Context context, ArrayList<Person> coWorkerList,
                            HashMap<Integer, String> selectedCoWorkers) {
        mCoWorkersList = coWorkerList;
        mSelectedCoWorkers = selectedCoWorkers;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One extra slot for the header row; with an empty list the count is 1 and only the toggle
        // shows.
        return mCoWorkersList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Row 0 has no person behind it, so an empty Person stands in and its id is reported as 0
        // below.
        return i == 0 ? new Person() : mCoWorkersList.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i == 0 ? 0 : mCoWorkersList.get(i - 1).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final View itemView = mInflater.inflate(R.layout.item_coworker, parent, false);
        final CoWorkerViewHolder holder = new CoWorkerViewHolder(itemView);

        // first item is Select All/Deselect All
        if (position == 0) {
            // With 3 co-workers and 2 selected, 2 < 3, so the header reads "select all" unchecked;
            // once all 3 are in the map it reads "deselect all" checked.
            if (mSelectedCoWorkers.size() < mCoWorkersList.size()) {
                holder.mNameCheckBoxView.setText(R.string.coworkers_select_all);
                holder.mNameCheckBoxView.setChecked(false);
            } else {
                holder.mNameCheckBoxView.setText(R.string.coworkers_deselect_all);
                holder.mNameCheckBoxView.setChecked(true);
            }
        } else {
            final Person person = (Person) getItem(position);
            holder.mNameCheckBoxView.setText(person.getFullName());
            holder.mNameCheckBoxView.setChecked(mSelectedCoWorkers.containsKey(person.getId()));
        }

        holder.mNameCheckBoxView.setTag(position);
        // The listener is attached after setChecked above, so setting the initial state while
        // binding does not itself change the selection.
        holder.mNameCheckBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the row index back from the tag set above rather than from the enclosing
                // parameter.
                int position = (int) holder.mNameCheckBoxView.getTag();

                // The header toggles by the map's current size, not by isChecked: any partial
                // selection becomes full, and a full one becomes empty.
                if (position == 0) {
                    // Select All / Deselect All
                    if (mSelectedCoWorkers.size() < mCoWorkersList.size()) {
                        selectAll();
                    } else {
                        deselectAll();
                    }
                } else {
                    final Person person = mCoWorkersList.get(position - 1);

                    if (isChecked) {
                        mSelectedCoWorkers.put(person.getId(), person.getFullName());
                    } else {
                        // Remove from the HashMap
                        mSelectedCoWorkers.remove(person.getId());
                    }

                    CoWorkersAdapter.this.notifyDataSetChanged();
                }
            }
        });

        convertView = itemView;
        convertView.setTag(holder);

        return convertView;
    }

    public HashMap<Integer, String> getSelectedItems() {
        return mSelectedCoWorkers;
    }

    /**
     * Clearing first and then adding every person leaves the map holding exactly the current list,
     * with no ids left over from earlier selections.
     */
    private void selectAll() {
        mSelectedCoWorkers.clear();

        for (final Person person : mCoWorkersList) {
            mSelectedCoWorkers.put(person.getId(), person.getFullName());
        }

        CoWorkersAdapter.this.notifyDataSetChanged();
    }

    private void deselectAll() {
        mSelectedCoWorkers.clear();

        CoWorkersAdapter.this.notifyDataSetChanged();
    }

    public static class CoWorkerViewHolder {
        @BindView(R.id.nameCheckBox)
        CheckBox mNameCheckBoxView;

        public CoWorkerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
