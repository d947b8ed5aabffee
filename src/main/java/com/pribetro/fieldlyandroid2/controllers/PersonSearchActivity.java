/*
 * Lets the user search for people or groups by typed text and assigns the chosen one to a parent
 * work item over the API. onCreate reads the person type, parent type and parent id from the
 * launching intent, takes the client id from the local work-item repository for project or
 * work-order parents, and wires an autocomplete adapter whose filter issues one search request per
 * constraint. Each search response replaces the adapter's list unless a newer search has started
 * since. Picking a suggestion posts an add-person request; on success the returned Assignment is
 * saved to Realm, the launching intent is returned with RESULT_OK and the screen finishes.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.pribetro.fieldlyandroid2.endpoints.requests.AddPersonRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSearchPerson;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Assignment;

import java.util.ArrayList;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PersonSearchActivity extends BaseActivity {

    /**
     * Sent with every search and with the add request; the value "internal_group" switches the
     * title and hint to the group wording.
     */
    private String mPersonType;
    private String mParentType;
    /**
     * Falls back to 0 when the launching intent carries no parent id extra.
     */
    private Integer mParentId;
    /**
     * Stays 0 unless the parent work item has a client; passed as the client filter on every
     * search.
     */
    private Integer mClientId;

    @BindView(com.pribetro.dev.R.id.searchField) FormAutoCompleteTextField mSearchField;
    @BindView(R.id.searchFooterTextView) TextView mFooterTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.PeopleSearch.Enter.INSTANCE);

        setContentView(R.layout.activity_person_search);
        setActionBarTitle(getString(R.string.people_title));

        ButterKnife.bind(this);

        // Both string extras are dereferenced with equals below, so the launching intent has to
        // supply them.
        mPersonType = getIntent().getStringExtra("com.pribetro.dev.personType");
        mParentType = getIntent().getStringExtra("com.pribetro.dev.personParentType");
        mParentId = getIntent().getIntExtra("com.pribetro.dev.personParentId",0);
        mClientId = 0;

        // Only these two parent types trigger the lookup: a "Project" parent with id 12 whose
        // stored work item has client id 5 gives mClientId 5, while any other parent type keeps 0.
        if(mParentType.equals("Project") || mParentType.equals("Workorder")) {
            WorkItem wi = RepositoryProvider.INSTANCE.getWorkItemRepo().getWorkItem(mParentId);
            if(wi != null && wi.getClient() != null)
                mClientId = wi.getClient().getId();
        }

        if(mPersonType.equals("internal_group")) {

            setActionBarTitle(getString(R.string.group_title));
            mSearchField.setHint(getResources().getString(R.string.search_person_hint_for_groups));
        }
        else {

            setActionBarTitle(getString(R.string.people_title));
            mSearchField.setHint(getResources().getString(R.string.search_person_hint_for_persons));
        }

        PeopleAutocompleteAdapter placesAutoCompleteAdapter = new PeopleAutocompleteAdapter(this, R.layout.item_search);

        placesAutoCompleteAdapter.setNotifyOnChange(true);

        mSearchField.setAdapter(placesAutoCompleteAdapter);
        // Position i indexes the adapter's current resultList, so the picked person is the one
        // from the latest accepted search response.
        mSearchField.setOnItemClickListener((adapterView, view, i, l) -> {

            hideSoftKeyboard();

            ResponseSearchPerson.FoundPerson person =  (ResponseSearchPerson.FoundPerson)mSearchField.getAdapter().getItem(i);

            AddPersonRequest jsonRequest = new AddPersonRequest();

            jsonRequest.setType(mPersonType);
            jsonRequest.setUserId(person.getId());

            // Always posts to the "work_items" resource, whatever the parent type, with mParentId
            // identifying the item.
            Call<Assignment> call = getPribetroApiService().addPerson("work_items", mParentId, jsonRequest);



            call.enqueue(new Callback<Assignment>() {
                @Override
                public void onResponse(Call<Assignment> call, Response<Assignment> response) {

                    // A null result from checkResponseForError is treated as success; anything
                    // else goes to the error branch below.
                    if(Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) == null) {

                        // try-with-resources closes the Realm instance after the transaction;
                        // copyToRealmOrUpdate inserts the assignment or overwrites the stored one
                        // with the same primary key.
                        try (Realm defaultRealm = Realm.getDefaultInstance()) {
                            defaultRealm.executeTransaction(realm -> {

                                Assignment assignedPerson = realm.copyToRealmOrUpdate(response.body());

                            });
                        }

                        trackEvent(Event.PeopleSearch.Selected.INSTANCE);

                        // The launching intent is handed back unchanged as result data, so the
                        // caller gets back the extras it sent.
                        Intent data = getIntent();

                        setResult(Activity.RESULT_OK, data);

                        finish();
                    }
                    else {

                        showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    }
                }

                @Override
                public void onFailure(Call<Assignment> call, Throwable t) {

                    Timber.e(t, t.getMessage());
                    showSnackbar(t.getMessage());
                }
            });

        });
    }

    @Override
    public void onBackPressed() {

        trackEvent(Event.PeopleSearch.Leave.INSTANCE);

        super.onBackPressed();
    }

    /**
     * Ignores ArrayAdapter's own item storage: count and items come from resultList, which each
     * accepted search response replaces whole.
     */
    class PeopleAutocompleteAdapter extends ArrayAdapter<ResponseSearchPerson.FoundPerson> implements Filterable {

        private ArrayList<ResponseSearchPerson.FoundPerson> resultList;

        /**
         * Written by performFiltering on the filter's worker thread and read in the response
         * callback, so volatile makes the newest call visible across threads.
         */
        private volatile Call<ResponseSearchPerson> mLatestSearchCall;

        public PeopleAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() { return resultList.size(); }

        @Override
        public ResponseSearchPerson.FoundPerson getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {

            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    if (constraint != null) {

                        String searchValue = constraint.toString();

                        Call<ResponseSearchPerson> call = getPribetroApiService().searchPerson(searchValue, mPersonType, mClientId);
                        mLatestSearchCall = call;

                        // Results arrive asynchronously and are pushed via notifyDataSetChanged()
                        call.enqueue(new Callback<ResponseSearchPerson>() {
                            @Override
                            public void onResponse(Call<ResponseSearchPerson> call, Response<ResponseSearchPerson> response) {

                                // Discards stale responses: if "an" and then "ann" are typed, a
                                // reply for "an" that arrives after the "ann" request was sent no
                                // longer matches and is dropped.
                                if (call != mLatestSearchCall) return;

                                if(Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) == null) {

                                    // Swaps the list reference first so that notifyDataSetChanged
                                    // redraws the dropdown from the new results.
                                    resultList = response.body().getPeople();

                                    notifyDataSetChanged();
                                }
                                else {

                                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseSearchPerson> call, Throwable t) {

                                Timber.e(t, t.getMessage());
                                showSnackbar(t.getMessage());
                            }
                        });

                    }

                    return null;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                }
            };
        }
    }
}
