/*
 * Lists the sort "direction" options of a filter domain and makes the tapped one the only active
 * direction. onCreateView reads the domain from the arguments and then builds the list, so the
 * cached query sees it. A tap flags the host filters activity as modified and toggles the old and
 * the new active setting in one Realm transaction. The check mark is then hidden on every row and
 * shown on the tapped one.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.SettingsAdapter;
import com.pribetro.fieldlyandroid2.controllers.SettingsFiltersActivity;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Setting;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters;

import io.realm.Realm;

import java.util.ArrayList;

import timber.log.Timber;

public class SettingsSortOrderFragment
	extends Fragment
{
	/**
	 * Stays null if the arguments are missing, and the direction queries then run with null.
	 */
	String mSettingsType;
	@SuppressWarnings("unused")
	@BindView(R.id.sortOrderListView) ListView mSortOrderListView;

	public ArrayList<Setting> mArraySortOrderItems;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_settings_sort_order, container, false);

		ButterKnife.bind(this, v);

		// Retrieve domain
		Bundle args = getArguments();
		if(args != null) {
			mSettingsType = args.getString("com.pribetro.dev.settingsDomain");
		} else {
			Timber.e("No domain specified in fragment");
		}

		setupView();

		return v;
	}

	/**
	 * Headers are inflated without a parent on purpose, because ListView supplies their layout
	 * params when it adds them.
	 */
	@SuppressLint("InflateParams")
	private void setupView()
	{
		// Get cached settings
		mArraySortOrderItems = Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, mSettingsType, "direction");

		// Setup list
		View header = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
		TextView title = header.findViewById(com.pribetro.dev.R.id.titleTextView);
		title.setText(R.string.order_title);
		TextView icon = header.findViewById(com.pribetro.dev.R.id.iconTextView);
		icon.setVisibility(View.GONE);
		
		// The header must be added before setAdapter, and it shifts every row down by one
		// position.
		mSortOrderListView.addHeaderView(header);
		
		mSortOrderListView.setAdapter(new SettingsAdapter(getContext(), mArraySortOrderItems));

		// --- Settings ---

		mSortOrderListView.setOnItemClickListener((parent, view, position, id) -> {
			// Position 0 is the header; for two directions only positions 1 and 2 are handled,
			// mapping to indices 0 and 1.
			if(position != 0 && position <= mArraySortOrderItems.size())
			{
				if(requireActivity() instanceof SettingsFiltersActivity)
				{
					((SettingsFiltersActivity)requireActivity()).setModified(true);
				}

				// Get selected
				Setting selectedSetting = mArraySortOrderItems.get(position - 1);
				// Throws if no direction is active, since get(0) is taken without a size check.
				Setting activeSetting = Setting.getActiveSettings(FirebaseFilters.COLLECTION_NAME, mSettingsType, "direction").get(0);

				// Set states
				Realm r = Realm.getDefaultInstance();
				// Deactivating the old choice and activating the new one commit as one Realm
				// write.
				r.executeTransaction(realm -> {
					activeSetting.toggleStateIsActive();
					selectedSetting.toggleStateIsActive();
				});
				r.close();

				// Hide all checks but selected
				for(int i = 1; i < mSortOrderListView.getCount(); i++) {
					// Loop index i is used as a child index, which lines up with row positions
					// while the header is the first child.
					View v = mSortOrderListView.getChildAt(i);
					((TextView)v.findViewById(com.pribetro.dev.R.id.iconTextView)).setVisibility(View.INVISIBLE);
				}
				((TextView)view.findViewById(com.pribetro.dev.R.id.iconTextView)).setVisibility(View.VISIBLE);
			}
		});

		// Runs after the header and the adapter are set.
		Utils.ListUtils.setDynamicHeightAtListWidth(mSortOrderListView);
	}
}
