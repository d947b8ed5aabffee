/*
 * Shows the time-report settings as a list and writes the tapped choice to Firestore. The list is
 * rebuilt from Setting.getSettings when the view is created and whenever a
 * MobileSettingsChangedEvent arrives. A tap therefore shows up in the list only once that event
 * reports the change. The EventBus subscription runs from onCreateView until onDestroy.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.pribetro.fieldlyandroid2.models.User;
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

public class SettingsReportTimeFragment extends Fragment {
    @BindView(R.id.settingsReportTimeListView)
    ListView mReportTimeListView;

    /**
     * Backs the adapter; the header shifts each item to position index + 1.
     */
    private ArrayList<Setting> mArrayTimeItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_report_time, container, false);
        ButterKnife.bind(this, view);

        // Guarded because onCreateView can run again for the same instance while the registration
        // from the previous run lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setupListView();

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy rather than onDestroyView, so events can still reach
        // setupSettings while no view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void setupListView() {
        LayoutInflater headerLayoutInflater = LayoutInflater.from(getContext());
        View headerView = headerLayoutInflater.inflate(R.layout.item_header, null);
        TextView titleTextView = headerView.findViewById(com.pribetro.dev.R.id.titleTextView);
        titleTextView.setText(R.string.time_reports_title);
        TextView iconTextView = headerView.findViewById(com.pribetro.dev.R.id.iconTextView);
        iconTextView.setVisibility(View.GONE);

        // Added before the adapter is set in setupSettings, keeping the header at position 0.
        mReportTimeListView.addHeaderView(headerView);


        mReportTimeListView.setOnItemClickListener((adapterView, v, pos, id) -> {
            // Without a signed-in user and their Firebase user, a tap neither tracks nor saves
            // anything.
            if (User.getMyUser() == null) return;
            if (User.getMyUser().getFirebaseUser() == null) return;

            // Skips the header. With 2 settings, only positions 1 and 2 pass, and they map to
            // indexes 0 and 1.
            if (pos != 0 && pos <= mArrayTimeItems.size()) {
                // track event
                if (requireActivity() instanceof SettingsActivity) {
                    ((SettingsActivity) requireActivity()).trackEvent(Event.ReportsSettings.Changed.INSTANCE);
                }

                // update settings in Firebase
                Setting item = mArrayTimeItems.get(pos - 1);

                // Only the chosen item's field value and mode are written, under the keys "type"
                // and "mode".
                Map<String, Object> typeField = new HashMap<>();
                typeField.put("type", item.getFieldValue());
                typeField.put("mode", item.getMode());
                Map<String, Object> settingTimeData = new HashMap<>();
                settingTimeData.put(FirebaseSettings.COLLECTION_NAME, typeField);
                FirebaseFirestore fsDB = FirebaseFirestore.getInstance();
                // Merging updates these two keys in the "time_reports" document and keeps any
                // other fields it already holds.
                fsDB.collection(FirebaseUserSettings.COLLECTION_NAME)
                        .document(FirebaseUserSettings.USER_DOCUMENT)
                        .collection(FirebaseSettings.COLLECTION_NAME)
                        .document("time_reports")
                        .set(typeField, SetOptions.merge())
                        .addOnSuccessListener(aVoid -> {
                            // The write finishes asynchronously, so the fragment may be detached
                            // by then; the snackbar is shown only while it is still added.
                            if (isAdded()) ((BaseActivity) getActivity()).showSnackbar(getString(R.string.settings_successful_saved), "success");
                            Timber.i("Saving 'time reports' settings: OK");
                        }).addOnFailureListener(e -> {
                    if (isAdded()) ((BaseActivity) getActivity()).showSnackbar("Settings save failed", "error");
                    Timber.e("Saving 'time reports' settings: FAILED");
                });
            }
        });

        // Loads the items and sets the adapter after the header is added, then sizes the list to
        // its rows.
        setupSettings();
        Utils.ListUtils.setDynamicHeightAtListWidth(mReportTimeListView);
    }

    /**
     * Skipped while detached. The new list replaces the field the click listener reads, so taps
     * index the current items.
     */
    private void setupSettings() {
        if (getActivity() != null) {
            mArrayTimeItems = Setting.getSettings(FirebaseSettings.COLLECTION_NAME, "time_reports");
            mReportTimeListView.setAdapter(new SettingsAdapter(getActivity(), mArrayTimeItems));
        }
    }

    @Subscribe
    public void updateSettings(MobileSettingsChangedEvent event) {
        setupSettings();
        Timber.i("Settings 'time reports' updated");
    }
}
