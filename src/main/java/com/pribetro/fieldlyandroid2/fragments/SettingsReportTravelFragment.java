/*
 * Shows the travel-report setting choices from the local settings cache in a list with a title
 * header, and saves the tapped choice's type and mode to the user's "travel_reports" Firestore
 * settings document. onCreateView binds the list, registers on the default EventBus and builds the
 * header, click handler and adapter. A MobileSettingsChangedEvent reloads the list from the cache.
 * The host activity is held only between onAttach and onDetach, so the asynchronous Firestore
 * callbacks check it before showing a snackbar.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.content.Context;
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

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.SettingsAdapter;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.SettingsActivity;
import com.pribetro.fieldlyandroid2.events.MobileSettingsChangedEvent;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Setting;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseSettings;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class SettingsReportTravelFragment
	extends Fragment
{
	@SuppressWarnings("unused")
	@BindView(R.id.settingsReportTravelListView) ListView mReportTimeListView;

	/**
	 * Backs the adapter; list position p maps to index p - 1 because the header takes position 0.
	 */
	private ArrayList<Setting> mArrayTravelItems;
	/**
	 * Null outside onAttach/onDetach; Firestore callbacks can arrive after detach, which is why
	 * they test it first.
	 */
	private BaseActivity mActivity = null;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_settings_report_travel, container, false);

		ButterKnife.bind(this, v);
		// onCreateView can run again for the same instance while registration lasts until
		// onDestroy, and EventBus throws when an object registers twice.
		if(!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}

		setupListView();

		return v;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Throws ClassCastException if the host activity is not a BaseActivity.
		mActivity = (BaseActivity) context;
	}

	@Override
	public void onDetach()
	{
		mActivity = null;
		super.onDetach();
	}

	private void setupListView()
	{
		// --- Header ---

		View header = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
		TextView title = header.findViewById(com.pribetro.dev.R.id.titleTextView);
		title.setText(R.string.travel_reports_title);
		TextView icon = header.findViewById(com.pribetro.dev.R.id.iconTextView);
		icon.setVisibility(View.GONE);
		mReportTimeListView.addHeaderView(header);

		// --- Settings ---

		mReportTimeListView.setOnItemClickListener((parent, view, position, id) -> {
			// Position 0 is the header; with 3 settings only positions 1 to 3 pass, mapping to
			// indices 0 to 2.
			if(position != 0 && position <= mArrayTravelItems.size())
			{
				if(requireActivity() instanceof SettingsActivity)
				{
					((SettingsActivity)requireActivity()).trackEvent(Event.ReportsSettings.Changed.INSTANCE);
				}

				Setting setting = mArrayTravelItems.get(position - 1);

				// Persist
				Map<String, Object> data = new HashMap<>();
				// Written with SetOptions.merge(), so fields of the document other than type and
				// mode are kept.
				data.put("type", setting.getFieldValue());
				data.put("mode", setting.getMode());
				FirebaseFirestore.getInstance()
					.collection(FirebaseUserSettings.COLLECTION_NAME)
					.document(FirebaseUserSettings.USER_DOCUMENT)
					.collection(FirebaseSettings.COLLECTION_NAME)
					.document("travel_reports")
					.set(data, SetOptions.merge())
					.addOnSuccessListener(aVoid -> {
						if(mActivity != null)
						{
							mActivity.showSnackbar(getString(R.string.settings_successful_saved), "success");
						}
						Timber.i("Saving 'travel reports' settings: OK");
					})
					.addOnFailureListener(e -> {
						if(mActivity != null)
						{
							mActivity.showSnackbar("Settings save failed", "error");
						}
						Timber.e("Saving 'travel reports' settings: FAILED");
					});
			}
		});

		// Runs after addHeaderView because older ListView versions reject a header added once an
		// adapter is set.
		setupSettings();

		Utils.ListUtils.setDynamicHeightAtListWidth(mReportTimeListView);
	}

	private void setupSettings()
	{
		// The event can arrive while the fragment is detached; in that case the list is left as it
		// was.
		if(getActivity() != null)
		{
			// Get cached settings
			mArrayTravelItems = Setting.getSettings(FirebaseSettings.COLLECTION_NAME, "travel_reports");

			// Setup list
			mReportTimeListView.setAdapter(new SettingsAdapter(getActivity(), mArrayTravelItems));
		}
	}

	/**
	 * With no thread mode given, EventBus calls this on the posting thread, and it replaces the
	 * adapter, so the event must be posted from the main thread.
	 */
	@Subscribe
	public void updateSettings(MobileSettingsChangedEvent event)
	{
		setupSettings();
		Timber.i("Settings 'travel reports' updated");
	}
}
