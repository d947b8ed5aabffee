/*
 * Shows the current user's departments and returns the chosen one to the calling screen. The list
 * is copied from the stored user and shown with a footer that gives the count. Clicking a
 * department sets RESULT_OK with its id as a string extra and finishes. Back records a cancel
 * event and leaves the platform's default cancelled result.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.adapters.DepartmentsAdapter;
import com.pribetro.fieldlyandroid2.models.Department;
import com.pribetro.fieldlyandroid2.models.User;

import java.util.ArrayList;

public class DepartmentsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  @BindView(R.id.listView) ListView listView;

  /**
   * Copy of the user's departments; list view positions match its indexes, which onItemClick
   * relies on.
   */
  ArrayList<Department> mDepartmentsList;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    trackEvent(Event.DepartmentSelect.Enter.INSTANCE);

    // The layout must be set before ButterKnife.bind, which looks up listView in it.
    setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_departments);
    setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.departments_title));

    ButterKnife.bind(this);

    setupListView();
  }

  protected void setupListView() {
    mDepartmentsList = new ArrayList<>(User.getMyUser().getDepartments());

    DepartmentsAdapter adapter = new DepartmentsAdapter(this, mDepartmentsList);

    // With three departments, for example, the footer shows the departments_footer string
    // formatted with 3.
    View footerView = LayoutInflater.from(this).inflate(com.pribetro.fieldlyandroid2.R.layout.item_footer, null);

    ((TextView) footerView.findViewById(R.id.titleTextView)).setText(String.format(getString(com.pribetro.fieldlyandroid2.R.string.departments_footer), mDepartmentsList.size()));

    listView.addFooterView(footerView);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The footer sits after all departments (with none it is the only row), so a click on it
    // returns without setting a result.
    if (position >= mDepartmentsList.size()) {
      return;
    }

    trackEvent(Event.DepartmentSelect.Selected.INSTANCE);
    // The id is converted to a string, so the caller must read the extra back as a String.
    final String departmentId = String.valueOf(mDepartmentsList.get(position).getId());

    Intent data = new Intent();
    data.putExtra("com.pribetro.dev.departmentId", departmentId);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void onBackPressed() {
    trackEvent(Event.DepartmentSelect.Cancel.INSTANCE);
    super.onBackPressed();
  }
}
