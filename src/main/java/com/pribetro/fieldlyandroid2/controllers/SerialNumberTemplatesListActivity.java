/*
 * Fetches serial number templates of the type passed as the "com.pribetro.dev.snTemplatesDomain"
 * extra and lists them with a footer giving their count. onCreate reads the type and records an
 * enter event before setupListView starts the request, so mType is set when the request is built.
 * The list fills only after the asynchronous response, and taps are ignored until then. Selection
 * and back each record their own tracking event before the screen closes.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.SerialNumberTemplatesAdapter;
import com.pribetro.fieldlyandroid2.extensions.RetrofitKt;
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate;

import java.util.List;

import kotlin.Unit;

/**
 * Lists serial number templates of one type. Selecting one returns its id to the caller under
 * "com.pribetro.dev.searchSerialNumberTemplateId".
 */
public class SerialNumberTemplatesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Null until the first response arrives; onItemClick checks it to ignore taps before then.
     */
    private SerialNumberTemplatesAdapter mTemplatesAdapter;
    private SerialNumberTemplate.Type mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_number_templates_list);
        setActionBarTitle(getString(R.string.sn_templates_list_title));
        mType = (SerialNumberTemplate.Type)getIntent().getSerializableExtra("com.pribetro.dev.snTemplatesDomain");
        trackEvent(Event.SerialNumber.Enter.INSTANCE);

        this.setupListView();
    }

    protected void setupListView() {
        final ListView listView = this.findViewById(com.pribetro.dev.R.id.listView);
        final View listFooterView = LayoutInflater.from(this).inflate(R.layout.item_footer, null);
        final TextView listFooterTitle = listFooterView.findViewById(com.pribetro.dev.R.id.titleTextView);
        // The callback runs after setupListView has returned; a null response leaves the list
        // without an adapter and the footer without text.
        RetrofitKt.enqueue(getPribetroApiService().getSerialNumberTemplates(mType), this, response->{
            if (response != null) {
                List<SerialNumberTemplate> templates = response.getTemplates();
                mTemplatesAdapter = new SerialNumberTemplatesAdapter(this, templates);
                listView.setAdapter(mTemplatesAdapter);
                // The footer format receives the template count, for example 3 when three
                // templates arrive.
                listFooterTitle.setText(String.format(getString(R.string.sn_templates_list_footer), templates.size()));
            }
            return Unit.INSTANCE;
        });
        // The footer is added at once, before the response sets the adapter, the order older
        // ListView versions require for footers.
        listView.addFooterView(listFooterView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The footer is one extra row at position getCount(), so this check also ignores taps on
        // it; with three templates, position 3 is the footer.
        if (mTemplatesAdapter == null || position >= mTemplatesAdapter.getCount()) { return; }
        trackEvent(Event.SerialNumber.Selected.INSTANCE);
        SerialNumberTemplate template = mTemplatesAdapter.getItem(position);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.pribetro.dev.searchSerialNumberTemplateId", template.getId());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        trackEvent(Event.SerialNumber.Cancel.INSTANCE);
        // The default back handling closes the activity without calling setResult, so the result
        // stays RESULT_CANCELED.
        super.onBackPressed();
    }

}
