/*
 * Lists the "state" filters of a filter domain, each of which can be switched on or off on its
 * own. The domain is read from the fragment arguments before setupListView loads the cached
 * settings. A tap marks the host filters activity as modified, toggles only the tapped setting in
 * a Realm transaction, and then sets that row's check mark from the setting's new state. Unlike
 * the sort fragments, other rows are left unchanged, so several filters can be active at once.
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

public class SettingsStatusFiltersFragment
	extends Fragment
{
	/**
	 * Null when the arguments are absent, and then the "state" query receives null.
	 */
	String mSettingsType;
	@SuppressWarnings("unused")
	@BindView(R.id.projectsStatusFiltersListView) ListView mStatusFiltersListView;

	public ArrayList<Setting> mArrayStatusFilterItems;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_settings_status_filters, container, false);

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

	/**
	 * The header is inflated with a null parent on purpose, because the ListView gives it layout
	 * params.
	 */
	@SuppressLint("InflateParams")
	private void setupListView()
	{
		// Get cached settings
		mArrayStatusFilterItems = Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, mSettingsType, "state");

		// Setup list
		View header = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
		TextView title = header.findViewById(com.pribetro.dev.R.id.titleTextView);
		title.setText(R.string.filters_title);
		TextView icon = header.findViewById(com.pribetro.dev.R.id.iconTextView);
		icon.setVisibility(View.GONE);

		View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, null);
		((TextView) footer.findViewById(com.pribetro.dev.R.id.titleTextView)).setText(R.string.filter_footer);

		// Added before setAdapter, so position 0 is the header and row p shows item p - 1.
		mStatusFiltersListView.addHeaderView(header);
		
		mStatusFiltersListView.setAdapter(new SettingsAdapter(getContext(), mArrayStatusFilterItems));

		// --- Settings ---

		mStatusFiltersListView.setOnItemClickListener((parent, view, position, id) -> {
			// Ignores the header; with 4 filters only positions 1 to 4 toggle anything.
			if(position != 0 && position <= mArrayStatusFilterItems.size())
			{
				if(requireActivity() instanceof SettingsFiltersActivity)
				{
					((SettingsFiltersActivity)requireActivity()).setModified(true);
				}

				// The same list instance the adapter shows, so the toggled object is the one the
				// row displays.
				Setting setting = mArrayStatusFilterItems.get(position - 1);

				// Toggle state
				Realm r = Realm.getDefaultInstance();
				// Only this setting changes, with no active setting to switch off as in the
				// single-choice lists.
				r.executeTransaction(realm -> {
					setting.toggleStateIsActive();
				});
				// The check mark below reads the state after the toggle, so an active filter that
				// is tapped becomes inactive and its mark turns INVISIBLE.
				r.close();

				// Show/Hide checkmark
				((TextView)view.findViewById(com.pribetro.dev.R.id.iconTextView)).setVisibility(setting.getIsActive() ? View.VISIBLE : View.INVISIBLE);
			}
		});

		// Called after the adapter is set, as the last step of list setup.
		Utils.ListUtils.setDynamicHeightAtListWidth(mStatusFiltersListView);
	}
}
