/*
 * Lists report-mode choices ("single" and "weekly") for one mobile setting and saves the chosen
 * mode to Firestore. onCreate registers with the EventBus, opens a Realm and loads the Setting
 * named by the intent's id before building the list; onDestroy unregisters and closes that Realm.
 * Tapping a row merges the setting's field value and the chosen mode into that setting's document
 * under the user's settings, with a snackbar for success or failure. A MobileSettingsChangedEvent
 * reloads the Setting from Realm and hands it to the adapter as the active setting.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.adapters.ReportModesAdapter;
import com.pribetro.fieldlyandroid2.events.MobileSettingsChangedEvent;
import com.pribetro.fieldlyandroid2.models.Setting;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseSettings;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class ReportModeActivity extends BaseActivity {

	@BindView(R.id.listView) ListView mModesListView;

	/**
	 * Opened in onCreate and closed in onDestroy; the Setting read through it belongs to this
	 * instance.
	 */
	private Realm mRealm;
	private Setting mSetting;

	@Override
	protected void onCreate( final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_report_mode);
		setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.report_mode_title));

		// The guard prevents a second registration, which would make EventBus throw.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		mRealm = Realm.getDefaultInstance();

		final Integer settingsId = this.getIntent().getIntExtra( "com.pribetro.dev.mobileSettingsId", 0);
		// When the extra is absent the id is 0 and mSetting stays null.
		if (settingsId != 0) {
			mSetting = mRealm.where(Setting.class).equalTo("id", settingsId).findFirst();
	}

		// Binding must happen before setupListView, which reads mModesListView.
		ButterKnife.bind(this);
		setupListView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		mRealm.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK with an empty intent; a chosen mode has already been sent
		// to Firestore when its row was tapped.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/// Build settings list:
	private void setupListView(){

		final ArrayList<ReportModesAdapter.ModeOption> options = new ArrayList<>();
		options.add( new ReportModesAdapter.ModeOption(getString(com.pribetro.fieldlyandroid2.R.string.settings_report_mode_single), "single"));
		options.add( new ReportModesAdapter.ModeOption(getString(com.pribetro.fieldlyandroid2.R.string.settings_report_mode_weekly), "weekly"));

		mModesListView.setAdapter( new ReportModesAdapter(this, options, mSetting));
		mModesListView.setOnItemClickListener(  (final AdapterView<?> parent, final View view, final int position, final long id) -> {
			//get selected mode:
			final ReportModesAdapter adapter = (ReportModesAdapter)mModesListView.getAdapter();
			final ReportModesAdapter.ModeOption option = (ReportModesAdapter.ModeOption) adapter.getItem(position);

			// to Firebase update
			final Map<String, Object > data = new HashMap<>();
			// "type" holds the setting's field value, while getType() names the document that is
			// written.
			data.put( "type", mSetting.getFieldValue());
			data.put( "mode", option.getValue());

			FirebaseFirestore.getInstance().collection( FirebaseUserSettings.COLLECTION_NAME)
				.document( FirebaseUserSettings.USER_DOCUMENT)
				.collection( FirebaseSettings.COLLECTION_NAME)
				.document( mSetting.getType())
				.set( data, SetOptions.merge())
				.addOnSuccessListener( aVoid -> {
					showSnackbar( getString( com.pribetro.fieldlyandroid2.R.string.settings_successful_saved),"success");
					Timber.i("Saving 'mode' settings: OK - " + data);
			})
				.addOnFailureListener( e -> {
							   showSnackbar( "Settings save failed", "error");
							   Timber.e("Saving 'time reports' settings: FAILED - " + data);
						   });
		});
	}

	private void reloadModesData(){

		// Re-queries by id so the adapter gets the Setting's current stored state.
		mSetting = mRealm.where(Setting.class).equalTo("id", mSetting.getId()).findFirst();

		final ReportModesAdapter adapter = (ReportModesAdapter)mModesListView.getAdapter();
		adapter.setActiveSetting( mSetting);
	}

	@Subscribe
	public void updateSettings( final MobileSettingsChangedEvent event) {
		reloadModesData();
		Timber.e( "Mobile settings updated");
	}
}
