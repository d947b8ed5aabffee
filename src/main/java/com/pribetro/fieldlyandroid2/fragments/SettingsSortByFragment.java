/*
 * Lists the "sort_by" options of a filter domain and keeps exactly one of them marked as chosen.
 * The domain comes from the fragment arguments and has to be read before setupListView queries the
 * cached settings. A tap marks the host filters activity as modified, and one Realm transaction
 * switches the previously active option off and the tapped one on. The check mark is then moved to
 * the tapped row.
 */
package com.pribetro.fieldlyandroid2.fragments;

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

public class SettingsSortByFragment
	extends Fragment
{
	/**
	 * Null when no arguments or no domain key were passed, and then the setting queries run with
	 * null.
	 */
	String mSettingsType;
	@SuppressWarnings("unused")
	@BindView(R.id.projectsSortByListView) ListView mSortByListView;

	public ArrayList<Setting> mArraySortByItems;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_settings_sort_by, container, false);

		ButterKnife.bind(this, v);

		// Retrieve domain
		Bundle args = getArguments();
		if(args != null) {
			mSettingsType = args.getString("com.pribetro.dev.settingsDomain");
		} else {
			Timber.e("No domain specified in fragment");
		}

		setupListView();

		return v;
	}

	private void setupListView()
	{
		// Loaded before the adapter is created, and the click handler indexes the same list.
		mArraySortByItems = Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, mSettingsType, "sort_by");

		// --- Header ---
		
		View header = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
		TextView title = header.findViewById(com.pribetro.dev.R.id.titleTextView);
		title.setText(R.string.sorting_title);
		TextView icon = header.findViewById(com.pribetro.dev.R.id.iconTextView);
		icon.setVisibility(View.GONE);

		// --- Footer ---
		
		View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, null);
		((TextView) footer.findViewById(com.pribetro.dev.R.id.titleTextView)).setText(R.string.sorting_footer);

		// Added before setAdapter, the order that older ListView versions require for header
		// views.
		mSortByListView.addHeaderView(header);
		
		mSortByListView.setAdapter(new SettingsAdapter(getContext(), mArraySortByItems));

		// --- Settings ---

		mSortByListView.setOnItemClickListener((parent, view, position, id) -> {
			// Skips the header at position 0; a tap on row p selects mArraySortByItems[p - 1].
			if(position != 0 && position <= mArraySortByItems.size())
			{
				if(requireActivity() instanceof SettingsFiltersActivity)
				{
					((SettingsFiltersActivity)requireActivity()).setModified(true);
				}

				Setting setting = mArraySortByItems.get(position - 1);
				// Expects at least one active sort_by setting, since get(0) throws on an empty
				// result.
				Setting activeSetting = Setting.getActiveSettings(FirebaseFilters.COLLECTION_NAME, mSettingsType, "sort_by").get(0);

				// Set states
				Realm r = Realm.getDefaultInstance();
				// Both toggles run in one transaction, so the old and the new choice commit
				// together.
				r.executeTransaction(realm -> {
					activeSetting.toggleStateIsActive();
					setting.toggleStateIsActive();
				});
				r.close();

				// Hide all checks
				for(int i = 1; i < mSortByListView.getCount(); i++) {
					// getCount includes the header, so i covers the row positions, and getChildAt
					// indexes the visible child views, which match those positions while the
					// header is child 0.
					View v = mSortByListView.getChildAt(i);
					((TextView)v.findViewById(com.pribetro.dev.R.id.iconTextView)).setVisibility(View.INVISIBLE);
				}

				// Show check for tapped item
				((TextView)view.findViewById(com.pribetro.dev.R.id.iconTextView)).setVisibility(View.VISIBLE);
			}
		});

		// Called last, once the header and the adapter are in place.
		Utils.ListUtils.setDynamicHeightAtListWidth(mSortByListView);
	}

}
