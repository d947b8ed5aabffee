/*
 * Realm-persisted profile of the signed-in user: identity, contact data, an address kept in a
 * linked Location, and account-wide feature flags and settings. Many getters replace null with a
 * default ("", "Unknown", false or a constant), while others return the raw, possibly null
 * Boolean. getMyUser loads the one stored User from the default Realm. The user is also signed in
 * to Firebase Auth with credentials derived from its id, and the outcome is announced through
 * sticky EventBus events.
 */
package com.pribetro.fieldlyandroid2.models;

import com.pribetro.authentication.db.entity.PribetroUser;
import com.pribetro.fieldlyandroid2.Constants;
import com.pribetro.fieldlyandroid2.events.FirebaseUserAuthorizationCompleted;
import com.pribetro.fieldlyandroid2.events.FirebaseUserAuthorizedEvent;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class User extends RealmObject {

	@PrimaryKey
	private Integer id;
	private Integer account_id;
	private Location location;
	private String firstname;
	private String lastname;
	@SerializedName("full_name")
	private String fullName;
	private String email;
	private String phone;
	private String phone_2;
	private Boolean phone_2_visible_in_mobile;
	private Integer current_department_id;
	private String access_token;
	private Boolean external_contacts_active;
	private Boolean coworker_reporting_active;
	private Boolean completed_wo_as_closed_active;
	private Boolean address_on_client_required;
	private Integer time_reporting_interval;
	private Boolean require_location_tracking;
	private String app_upgrade;
	private Boolean project_number_as_wo_prefix;
	private Boolean manage_work_items_on_mobile;
	private Boolean manage_clients_on_mobile;
	private Boolean user_must_confirm_wo_completion;
	private RealmList<Department> departments;
	private RealmList<Module> active_modules;
	private Boolean reporting_reminder_active;
	private Boolean workorder_workflow_all;
	private SerialNumberTemplatesCounts serial_number_templates_counts;
	private Integer daily_work_hours;

	public User() {
		// A Location is created up front so the address setters, which write straight into
		// location, do not hit null on a new instance.
		this.location = new Location();
	}

	public User(PribetroUser user) {
		this.location = new Location();
		// Id, account id and token come from the first three components of the PribetroUser;
		// Math.toIntExact throws ArithmeticException if an id is outside int range.
		id = Math.toIntExact(user.component1());
		account_id = Math.toIntExact(user.component2());
		access_token = user.component3();
		email = user.getEmail();
	}

	// Signs in to Firebase with the per-user account, registering it if sign-in fails
	public void fireabseAuthorization() {
		FirebaseAuth auth = FirebaseAuth.getInstance();
		FirebaseUser firebaseUser = auth.getCurrentUser();
		// Only when no Firebase session exists is a sign-in attempted; an existing session posts
		// FirebaseUserAuthorizedEvent instead of FirebaseUserAuthorizationCompleted.
		if (firebaseUser == null) {
			// This format must match getUserFirebaseEmail, or the two would refer to different
			// Firebase accounts.
			String email = String.format(Locale.getDefault(),"user_%d@users.example", getId());
			// The password is the MD5 hash of that email, so the same credentials can be rebuilt
			// on any device from the id alone.
			String password = Utils.Hash.MD5(email);
			auth.signInWithEmailAndPassword(email, password)
					.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
						@Override
						public void onComplete(Task<AuthResult> task) {
							// The listener runs asynchronously, so fireabseAuthorization returns
							// before any event is posted.
							if (task.isSuccessful()) {
								Timber.i("Authorized as: " + auth.getCurrentUser().getEmail());
								// postSticky keeps the last event, so subscribers that register
								// after sign-in finishes still receive it.
								EventBus.getDefault().postSticky(new FirebaseUserAuthorizationCompleted());
							}
							else {
								// Any sign-in failure, not only a missing account, leads to an
								// attempt to register the account.
								auth.createUserWithEmailAndPassword(email, password)
										.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
											@Override
											public void onComplete(Task<AuthResult> task) {
												if (task.isSuccessful()) {
													Timber.i("Registered as: " + auth.getCurrentUser().getEmail());
													EventBus.getDefault().postSticky(new FirebaseUserAuthorizationCompleted());
												}
												else {
													// When registration also fails, only the error is
													// logged and no event is posted, so subscribers
													// waiting for a completion event get nothing.
													Exception exception = task.getException();
													Timber.e(exception.getMessage());
												}
											}
										});
							}
						}
					});
		}
		else {
			Timber.i("Still authorized as: " + auth.getCurrentUser().getEmail());
			EventBus.getDefault().postSticky(new FirebaseUserAuthorizedEvent());
		}
	}

	/**
	 * These values are compared with app_upgrade; getAppUpgrade returns "" when the field is null,
	 * which matches neither.
	 */
	public interface AppUpgradeType {
	    String FORCE = "force_upgrade";
	    String WARN = "warn_upgrade";
	}

	public Integer getId() {
		return id;
	}

	public Integer getAccountId() {
		return account_id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAccessToken() {
		return access_token;
	}

	public String getEmail() {
		return email != null ? email : "Unknown";
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone2(String phone_2) {
		this.phone_2 = phone_2;
	}

	public String getPhone2() {
		return phone_2;
	}

	public Boolean getHideMyMobileNumber() {
		// The flag is inverted: the number counts as hidden unless phone_2_visible_in_mobile is
		// explicitly true, so null also gives true.
		return phone_2_visible_in_mobile == null || !phone_2_visible_in_mobile;
	}

	public String getFirstName() {
		return firstname != null ? firstname : "";
	}

	public String getLastName() {
		return lastname != null ? lastname : "";
	}

	public String getFullName() {
		return fullName != null ? fullName : "Unknown";
	}

	public String getAddress() {
	    // Only getAddress guards against a null location; the other location getters and setters
	    // dereference it directly.
	    if(location == null) {
	        return "";
        }
		return location.getAddress() != null ? location.getAddress() : "";
	}

	public Location getLocation() {
	    return location;
    }

	public String getZipCode() {
		return location.getZipCode() != null ? location.getZipCode() : "";
	}

	public String getCity() {
		return location.getCity() != null ? location.getCity() : "";
	}

	public String getState() {
		return location.getState() != null ? location.getState() : "";
	}

	public String getCountry() {
		return location.getCountry() != null ? location.getCountry() : "";
	}

	public void setFirstName(String firstname) {
		this.firstname = firstname;
	}

	public void setLastName(String lastname) {
		this.lastname = lastname;
	}

	public void setAddress(String address) {
		location.setAddress(address);
	}

	public void setCity(String city) {
		location.setCity(city);
	}

	public void setZipCode(String zipCode) {
		location.setZipCode(zipCode);
	}

	public void setState(String state) {
		location.setState(state);
	}

	public void setCountry(String country) {
		location.setCountry(country);
	}

	public Boolean getExternalContactsActive() {
		return external_contacts_active;
	}

	public Integer getCurrentDepartmentId() {
		return current_department_id;
	}

	public void setCurrentDepartmentId(Integer current_department_id) {
		this.current_department_id = current_department_id;
	}

	public RealmList<Department> getDepartments() {
		return departments;
	}

	public void setDepartments(RealmList<Department> departments) {
		this.departments = departments;
	}

	public void setAccessToken(String accessToken) {
		this.access_token = accessToken;
	}

	public Department getCurrentDepartment() {
		// With no current department id this gives null without a lookup.
		return current_department_id != null ? Department.getDepartment(current_department_id) : null;
	}

	//==============================================================================================
	// Realm method
	//==============================================================================================
	public static User getMyUser() {
		// The first stored User is taken as the only one; the Realm instance is left open, which
		// keeps the returned managed object usable.
		return Realm.getDefaultInstance().where(User.class).findFirst();
	}

	public static String getUserIdentityId() {
		User user = getMyUser();
		if(user != null) {
			// Gives the id as a decimal string, e.g. 42 becomes "42"; returns null when no User is
			// stored.
			return  String.format(Locale.getDefault(), "%d", user.getId());
		}
		return null;
	}

	public RealmList<Module> getActiveModules() {
		return active_modules;
	}

	public void clearActiveModules() {
		// On a managed object, clearing a RealmList must happen inside a Realm write transaction.
		active_modules.clear();
	}

	public boolean isModuleActive(String moduleName) {
		for(Module module : getActiveModules()) {
			// The match is exact and case-sensitive, and each module's name must be non-null.
			if(module.getName().equals(moduleName)) return true;
		}
		return false;
	}

	public Boolean isCoWorkerReportingActive() {
		return coworker_reporting_active;
	}

	public Boolean isActiveWorkflowAll() {
		return workorder_workflow_all;
	}

	public SerialNumberTemplatesCounts getSerialNumberTemplatesCounters() {
		return serial_number_templates_counts;
	}

	public int getWorkDayLengthInSeconds() {
		// Hours convert to seconds, e.g. 8 becomes 8 * 60 * 60 = 28800; when daily_work_hours is
		// null the constant default is used.
		return daily_work_hours != null ? daily_work_hours * 60 * 60 : Constants.DEFAULT_SECONDS_IN_WORK_DAY;
	}

	public FirebaseUser getFirebaseUser() {
		return FirebaseAuth.getInstance().getCurrentUser();
	}


	public Boolean enabledTimeReportReminders() {
		// A missing setting counts as reminders disabled.
		return reporting_reminder_active != null ? reporting_reminder_active : false;
	}

	public String getAppUpgrade() {
		return app_upgrade != null ? app_upgrade : "";
	}

	public Boolean getCompletedWoAsClosed() {
		// These Boolean getters return the stored value unchanged, which can be null, so unboxing
		// it into a boolean throws NullPointerException.
		return completed_wo_as_closed_active;
	}

	public Boolean getUserMustConfirmWoCompletion() {
		return user_must_confirm_wo_completion;
	}

	/**
	 * Must stay identical to the email built in fireabseAuthorization.
	 */
	public String getUserFirebaseEmail() { return String.format(Locale.getDefault(),"user_%d@users.example", getId()); }

	public Boolean getManageWorkItemsOnMobile() { return manage_work_items_on_mobile; }

	public Boolean getManageClientsOnMobile() { return manage_clients_on_mobile; }

	public Boolean getProjectNumberAsWoPrefix() {
		return project_number_as_wo_prefix;
	}

	public Boolean getRequireLocationTracking() { return require_location_tracking; }

	public Integer getTimeReportingInterval() {
		return time_reporting_interval;
	}

	public Boolean getAddressOnClientRequired() {
		return address_on_client_required;
	}
}
