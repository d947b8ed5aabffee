/*
 * Shows a searchable list of a client's projects and hands the picked project's id back to the
 * calling screen. Each edit of the search field reruns searchProject, which queries the work item
 * repository, filters the hits into mProjectsList and rebuilds the adapter over that list. A row
 * tap picks a project at once, while the adapter's callback opens its info screen, whose RESULT_OK
 * under request code 3025 also counts as a pick. Both paths end in onProjectSelected, which sets
 * the result and finishes.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.ProjectSearchAdapter;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.pribetro.fieldlyandroid2.helpers.Utils;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Lets the user pick a project and returns its id to the caller as
 * "com.pribetro.dev.searchProjectId" with RESULT_OK.
 */
public class ProjectSearchActivity
	extends BaseActivity
	implements AdapterView.OnItemClickListener
{

	/**
	 * Backing list shared by every adapter built here; searchProject clears and refills this same
	 * object, so onItemClick positions index it directly.
	 */
	private ArrayList<WorkItem> mProjectsList;
	/**
	 * Client filter passed to the repository search; 0 when the intent carries no client id.
	 */
	private Integer mClientId;
	private ProjectSearchAdapter mProjectsAdapter;
	/**
	 * When true, only projects whose template is "subprojects" pass the filter; false when the
	 * extra is absent.
	 */
	private Boolean mProjectsWithSubprojectsTemplate;

	@BindView(R.id.search_icon_label) TextView mSearchIconTextView;
	@BindView(R.id.searchEditText) EditText mSearchEditText;
	@BindView(R.id.projectsListView) ListView mProjectsListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		trackEvent(Event.Project.Search.Enter.INSTANCE);

		setContentView(R.layout.activity_project_search);
		setActionBarTitle(getResources().getString(R.string.activity_add_project_title));

		ButterKnife.bind(this);

		mClientId = getIntent().getIntExtra("com.pribetro.dev.searchProjectWithClientId", 0);
	    mProjectsWithSubprojectsTemplate = getIntent().getBooleanExtra("com.pribetro.dev.projectsWithSubprojectsTemplate", false);

		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Each change triggers a full repository search, using the whole current text as
				// the query rather than only the changed span.
				searchProject(charSequence.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		mProjectsList = new ArrayList<>();
		// The adapter's callback opens the project's info screen; the Kotlin function type
		// requires Unit to be returned.
		mProjectsAdapter = new ProjectSearchAdapter(mProjectsList, (work) -> {
			openProjectInfo(work);
			return Unit.INSTANCE;
		});
		mProjectsListView.setAdapter(mProjectsAdapter);
		mProjectsListView.setOnItemClickListener(this);

		// An empty query fills the list at start, so projects show before anything is typed.
		searchProject("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 3025 is the request code used in openProjectInfo, so only results from the info screen
		// are handled here.
		if (requestCode == 3025) {
			if (resultCode == Activity.RESULT_OK) {
				// A missing extra yields 0, which is then passed on as the selected id.
				Integer projectId = data.getIntExtra("com.pribetro.dev.searchProjectId", 0);
				onProjectSelected(projectId);
			}
		}
	}

	private void searchProject(String query) {
		ArrayList<String> fields = new ArrayList<>();

		fields.add("title");
		fields.add("serial_number");

		// Matches the query against the title and serial_number fields for mClientId.
		ArrayList<WorkItem> projects = RepositoryProvider.INSTANCE
				.getWorkItemRepo()
				.searchProjects(query, fields, mClientId, "title");

		mProjectsList.clear();
		for (int i = 0; i < projects.size(); i++) {
			WorkItem project = projects.get(i);
			// Closed projects are always dropped; for example, 5 hits with 1 closed and the
			// template flag off give 4 rows.
			if (!project.getState().equals("closed")) {
				// Add all projects if subproject list not set
				if (!mProjectsWithSubprojectsTemplate) {
					mProjectsList.add(projects.get(i));
				} else {
					// Only add projects using the subprojects template
					if (project.getTemplate().equals("subprojects")) {
						mProjectsList.add(projects.get(i));
					}
				}
			}
		}

		updateProjects();
	}

	/**
	 * Wraps mProjectsList in a new adapter each call, then resizes the list view to fit the rows.
	 */
	public void updateProjects() {
		mProjectsAdapter = new ProjectSearchAdapter(mProjectsList, (work) -> {
			openProjectInfo(work);
			return Unit.INSTANCE;
		});
		mProjectsListView.setAdapter(mProjectsAdapter);
		mProjectsAdapter.notifyDataSetChanged();
		// Height depends on the current row count, so this has to run after the new adapter is
		// set.
		Utils.ListUtils.setDynamicHeightAtListWidth(mProjectsListView);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

		// Valid because the adapter wraps this same list, so row i is mProjectsList element i.
		Integer projectId = mProjectsList.get(i).getId();
		onProjectSelected(projectId);
	}

	/**
	 * Direct picks and info-screen results both end here: the selection event is recorded, the id
	 * is returned with RESULT_OK, and the screen closes.
	 */
	private void onProjectSelected(int projectId) {
		trackEvent(Event.Project.Search.Selected.INSTANCE);

		Intent intent = new Intent();
		intent.putExtra("com.pribetro.dev.searchProjectId", projectId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void openProjectInfo(WorkItem work) {
		Intent intent = new Intent(this, ProjectInfoActivity.class);
		intent.putExtra("com.pribetro.dev.workItemId", work.getId());
		startActivityForResult(intent,
				3025);
	}

	@Override
	public void onBackPressed() {
		// A cancel event is recorded before the default back handling runs.
		trackEvent(Event.Project.Search.Cancel.INSTANCE);

		super.onBackPressed();
	}
}
