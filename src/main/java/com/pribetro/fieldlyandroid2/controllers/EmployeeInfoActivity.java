/*
 * Shows one person's profile, loaded by an id passed in the launching intent, and lets the user
 * call, text or email that person. onCreate inflates the layout, binds the views with ButterKnife,
 * looks the person up with Person.getPerson and, only if one is found, fills the views in
 * setupEmployeeInfo. The click handlers pass the stored person's phone numbers or email to helpers
 * inherited from BaseActivity, so they depend on mEmployee having been set in onCreate. An enter
 * event is tracked on creation and a leave event on the back button.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.Person;

/**
 * EmployeeInfoActivity displays the detailed employee's profile and
 * enables to send emails or messages or call the employee
 */
public class EmployeeInfoActivity extends BaseActivity {
    // region Fields (Protected)

    @BindView(R.id.fullNameTextView)
    protected TextView mFullNameTextView;

    @BindView(R.id.positionTextView)
    protected TextView mPositionTextView;

    @BindView(R.id.companyTextView)
    protected TextView mCompanyTextView;

    @BindView(R.id.departmentTextView)
    protected TextView mDepartmentTextView;

    @BindView(R.id.removeButton)
    protected Button mRemoveButton;

    @BindView(R.id.sectionPhone1)
    protected LinearLayout mPhone1Layout;

    @BindView(R.id.phone1TextView)
    protected TextView mPhone1TextView;

    @BindView(R.id.phone1CallButton)
    protected ImageButton mCallPhone1Button;

    @BindView(R.id.phone1MessageButton)
    protected ImageButton mMessagePhone1Button;

    @BindView(R.id.sectionPhone2)
    protected LinearLayout mPhone2Layout;

    @BindView(R.id.phone2TextView)
    protected TextView mPhone2TextView;

    @BindView(R.id.phone2CallButton)
    protected ImageButton mCallPhone2Button;

    @BindView(R.id.phone2MessageButton)
    protected ImageButton mMessagePhone2Button;

    @BindView(R.id.sectionEmail)
    protected LinearLayout mEmailLayout;

    @BindView(R.id.emailTextView)
    protected TextView mEmailTextView;

    @BindView(R.id.emailButton)
    protected ImageButton mEmailButton;

    // endregion

    // region Fields (Private)

    private Person mEmployee;

    // endregion

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter event here pairs with the leave event sent in onBackPressed.
        trackEvent(Event.ColleagueDetails.Enter.INSTANCE);

        // The layout must be inflated before ButterKnife.bind, because the binding class looks up
        // every annotated view in the window's decor view and throws if a required id is not
        // found.
        setContentView(R.layout.activity_employee_info);
        setActionBarTitle(getString(R.string.person_details_activity_title));
        ButterKnife.bind(this);

        // A missing extra yields the default 0, which is treated as "no person selected".
        int employeeId = getIntent().getIntExtra("com.pribetro.dev.selectedEmployeeId", 0);
        if (employeeId != 0) {
            // If no person matches the id, setupEmployeeInfo is skipped and the views keep
            // whatever the layout defines.
            mEmployee = Person.getPerson(employeeId);

            if (mEmployee != null) {
                setupEmployeeInfo();
            }
        } else {
            mEmployee = null;
        }
    }

    // endregion

    // region Custom View

    @OnClick(R.id.phone1CallButton)
    protected void callPhone1() {
        // callPhoneNumber is a BaseActivity helper; this row is only visible when the primary
        // phone is non-empty (see setupEmployeeInfo).
        callPhoneNumber(mEmployee.getPhone());
    }

    @OnClick(R.id.phone1MessageButton)
    protected void messagePhone1() {
        // Uses the same primary number as callPhone1, but sends a text message instead of calling.
        sendTextMessage(mEmployee.getPhone());
    }

    @OnClick(R.id.phone2CallButton)
    protected void callPhone2() {
        callPhoneNumber(mEmployee.getPhone2());
    }

    @OnClick(R.id.phone2MessageButton)
    protected void messagePhone2() {
        sendTextMessage(mEmployee.getPhone2());
    }

    @OnClick(R.id.emailButton)
    protected void sendEmail() {
        // The email row, including this button, is hidden when the person's email is empty.
        sendEmailMessage(mEmployee.getEmail());
    }

    // endregion

    // region Helper Methods (Private)

    /**
     * Populate the UI with person's details
     * <p>
     * Hide the optional text fields if they are empty
     */
    private void setupEmployeeInfo() {
        // The full name is set without an emptiness check, unlike the optional fields below.
        mFullNameTextView.setText(mEmployee.getFullName());

        // This screen always hides the remove button, whatever the person's data.
        mRemoveButton.setVisibility(View.GONE);

        // Each optional field sets visibility in both branches, so the result never depends on the
        // layout's default visibility. For example, an empty position hides the view, while
        // "Engineer" shows it with that text.
        if (!mEmployee.getPosition().isEmpty()) {
            mPositionTextView.setVisibility(View.VISIBLE);
            mPositionTextView.setText(mEmployee.getPosition());
        } else {
            mPositionTextView.setVisibility(View.GONE);
        }

        if (!mEmployee.getCompany().isEmpty()) {
            mCompanyTextView.setVisibility(View.VISIBLE);
            mCompanyTextView.setText(mEmployee.getCompany());
        } else {
            mCompanyTextView.setVisibility(View.GONE);
        }

        // getDepartments is used directly as display text, so it is already a String here.
        if (!mEmployee.getDepartments().isEmpty()) {
            mDepartmentTextView.setVisibility(View.VISIBLE);
            mDepartmentTextView.setText(mEmployee.getDepartments());
        } else {
            mDepartmentTextView.setVisibility(View.GONE);
        }

        // The whole phone section is hidden, call and message buttons included, so those handlers
        // cannot be reached for an empty number.
        if (!mEmployee.getPhone().isEmpty()) {
            mPhone1Layout.setVisibility(View.VISIBLE);
            mPhone1TextView.setText(mEmployee.getPhone());
        } else {
            mPhone1Layout.setVisibility(View.GONE);
        }

        if (!mEmployee.getPhone2().isEmpty()) {
            mPhone2Layout.setVisibility(View.VISIBLE);
            mPhone2TextView.setText(mEmployee.getPhone2());
        } else {
            mPhone2Layout.setVisibility(View.GONE);
        }

        if (!mEmployee.getEmail().isEmpty()) {
            mEmailLayout.setVisibility(View.VISIBLE);
            mEmailTextView.setText(mEmployee.getEmail());
        } else {
            mEmailLayout.setVisibility(View.GONE);
        }
    }

    // endregion

    // region Lifecycle

    @Override
    public void onBackPressed() {
        // Only the back button records the leave event in this class.
        trackEvent(Event.ColleagueDetails.Leave.INSTANCE);
        super.onBackPressed();
    }

    // endregion
}
