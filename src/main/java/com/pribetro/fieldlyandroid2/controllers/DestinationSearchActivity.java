/*
 * Shows a search field whose suggestions come from a place-autocomplete request made as the user
 * types, and returns the chosen text to the calling activity. The inner adapter keeps its own list
 * of prediction names, which each accepted response replaces, and serves it to the field through
 * getCount and getItem. Only the newest request may update that list. Picking a suggestion ends
 * the activity with RESULT_OK, and back ends it with RESULT_CANCELED.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugsnag.android.Bugsnag;
import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseAutoComplete;
import com.pribetro.fieldlyandroid2.helpers.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Lets the user pick a place from autocomplete suggestions. It returns the field text under
 * "com.pribetro.dev.foundLocationName" with RESULT_OK, or RESULT_CANCELED on back.
 */
public class DestinationSearchActivity extends BaseActivity {

	/**
	 * Set by ButterKnife.bind through the generated binding class, so it is null until bind runs
	 * in onCreate.
	 */
	@BindView(R.id.searchField)
	FormAutoCompleteTextField mSearchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		trackEvent(Event.GoogleLocationSearch.Enter.INSTANCE);
		setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_destination_search);
		setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.address_title));
		// Must come after setContentView, because binding looks up searchField in the inflated
		// window; mSearchField is used right below.
		ButterKnife.bind(this);

		GooglePlacesAutocompleteAdapter mAdapter = new GooglePlacesAutocompleteAdapter(this,
				com.pribetro.fieldlyandroid2.R.layout.item_search);

		mSearchField.setAdapter(mAdapter);

		mSearchField.setOnItemClickListener((adapterView, textView, pos, id) -> {

			trackEvent(Event.GoogleLocationSearch.Selected.INSTANCE);
			hideSoftKeyboard();

			// The returned value is the field's current text, not the list item at pos.
			String result = mSearchField.getText();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("com.pribetro.dev.foundLocationName", result);
			setResult(Activity.RESULT_OK, resultIntent);

			hideSoftKeyboard();
			finish();
		});
    }

	@Override
	public void onBackPressed() {
		trackEvent(Event.GoogleLocationSearch.Cancel.INSTANCE);
		Intent resultIntent = new Intent();
		// Back never yields RESULT_OK, whatever the field holds; an empty intent still goes with
		// the result.
		setResult(Activity.RESULT_CANCELED, resultIntent);

		hideSoftKeyboard();
		finish();
	}

	class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
		/**
		 * Backs getCount and getItem instead of ArrayAdapter's own storage, and each accepted
		 * response replaces it whole.
		 */
		private ArrayList<String> mResultsArray = new ArrayList<>();
		/**
		 * Volatile because performFiltering, which Filter runs off the main thread, writes it, and
		 * the response callback reads it.
		 */
		private volatile Call<ResponseAutoComplete> mLatestCall;

		public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return mResultsArray.size();
		}

		@Override
		public String getItem(int index) {
            return mResultsArray.get(index);
        }

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(final CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					if (constraint != null) {
						String address = constraint.toString();

						mLatestCall = getGoogleMapsApiService()
								.autoComplete("YOUR_GOOGLE_MAPS_API_KEY", "0,0", 20000000, address);
						mLatestCall
								.enqueue(new Callback<ResponseAutoComplete>() {
									@Override
									public void onResponse(Call<ResponseAutoComplete> call, Response<ResponseAutoComplete> response) {
										// Drops stale responses: typing "Pa" then "Par" starts two
										// calls, and if the "Pa" reply arrives after "Par" was
										// sent, it no longer equals mLatestCall and is ignored.
										if (call != mLatestCall) return;
										// A null result means no error; on error the parsed
										// message is shown and the current list is left as it was.
										if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) == null) {
											if (response.body() != null) {
												mResultsArray = response.body().getPredictionsNames();
											} else {
												mResultsArray.clear();
											}

											filterResults.values = mResultsArray;
                                            filterResults.count = mResultsArray.size();

											// Needed here because publishResults has usually
											// already run before the response arrives.
											notifyAboutChanges();
										} else {
											showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
										}
									}

									@Override
									public void onFailure(Call<ResponseAutoComplete> call, Throwable t) {
										Timber.e(t, t.getMessage());
										showSnackbar(t.getMessage());
										Bugsnag.notify(t);
									}
								});
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Runs when performFiltering returns, which is usually before the response, so
					// it reflects whatever list is current.
					notifyAboutChanges();
				}
			};
		}

		/**
		 * A non-empty list refreshes the dropdown; a null or empty list marks the data invalid
		 * instead.
		 */
		private void notifyAboutChanges() {
			if (mResultsArray != null && mResultsArray.size() > 0) {
                notifyDataSetChanged();
			} else {
                notifyDataSetInvalidated();
			}
		}
	}
}
