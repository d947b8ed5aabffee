/*
 * Realm-stored link between a person or group and an assignable record, with contact details for
 * display. The static queries filter on assignable_type and split matches into internal ones
 * (internal users and groups) and external ones (external contacts and users), sorted by title.
 * Results are copied out before the Realm is closed in a finally block. getHeaderTitle maps those
 * same type values to a section label.
 */
package com.pribetro.fieldlyandroid2.models;

import android.content.Context;

import com.pribetro.fieldlyandroid2.R;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class Assignment extends RealmObject {
    @PrimaryKey private Integer id;
    private String title;
    private String company_title;
    private String departments;
    private String role;
    private String email;
    private String phone;
    private String phone_2;
    private Integer account_id;
    private String type;
    private String assignable_type;
    private String association_type;
    private Boolean completed_work;
    private Integer work_item_id;
    private Integer user_id;

    public Integer getId() {
        return id;
    }
    /**
     * This and the following string getters return "" instead of null, so callers can display them
     * without null checks.
     */
    public String getTitle() {
        return title != null ? title : "";
    }
    public String getCompanyTitle() {
        return company_title != null ? company_title : "";
    }
    public String getDepartment() {
        return departments != null ? departments : "";
    }
    public String getRole() {
        return role != null ? role : "";
    }
    public String getEmail() {
        return email != null ? email : "";
    }
    public String getPhone() {
        return phone != null ? phone : "";
    }
    public String getPhone2() {
        return phone_2 != null ? phone_2 : "";
    }
    /**
     * Boxed, so it may be null when the value was never set.
     */
    public Boolean getCompletedWork() {
        return completed_work;
    }
    public String getAssociationType() {
        return association_type;
    }
    public Integer getUserId() {
        return user_id;
    }

    /**
     * The group keeps the OR limited to the two type checks, so every result must also match the
     * domain; without it the OR would take in group rows from any domain.
     */
    public static ArrayList<Assignment> getPeople(String domain, Integer project_id) {
        Realm realm = Realm.getDefaultInstance();
        try {
        RealmResults<Assignment> people = realm.where(Assignment.class)
                .equalTo(Assignment.Field.ASSIGNABLE_TYPE, domain)
                .beginGroup()
                .equalTo(Assignment.Field.TYPE, Type.INTERNAL_USER)
                .or()
                .equalTo(Assignment.Field.TYPE, Type.USER_GROUP)
                .endGroup()
                .sort(Assignment.Field.TITLE, Sort.ASCENDING)
                .findAll();

        // The copy is made before the finally block closes the Realm, so the returned objects stay
        // valid.
        return new ArrayList<>(realm.copyFromRealm(people));
        } finally {
            realm.close();
        }
    }

    /**
     * Returns the domain's external contacts and external users, sorted by title.
     */
    public static ArrayList<Assignment> getExternalPeople(String domain, Integer project_id) {
        // Same query shape as getPeople, but for the two external types.
        Realm realm = Realm.getDefaultInstance();
        try {
        RealmResults<Assignment> people = realm.where(Assignment.class)
                .equalTo(Assignment.Field.ASSIGNABLE_TYPE, domain)
                .beginGroup()
                .equalTo(Assignment.Field.TYPE, Type.EXTERNAL_CONTACT)
                .or()
                .equalTo(Assignment.Field.TYPE, Type.EXTERNAL_USER)
                .endGroup()
                .sort(Assignment.Field.TITLE, Sort.ASCENDING)
                .findAll();

        return new ArrayList<>(realm.copyFromRealm(people));
        } finally {
            realm.close();
        }
    }

    /**
     * Returns null for a null type and also for any value not listed in Type. For example,
     * "internal_group" maps to the internal label.
     */
    public static String getHeaderTitle(Context context, String type) {
        String result = null;
        if (type == null)
            return null;

        if (type.equals(Type.INTERNAL_USER) || type.equals(Type.USER_GROUP))
            result = context.getString(R.string.assignment_internal);
        else if (type.equals(Type.EXTERNAL_USER) || type.equals(Type.EXTERNAL_CONTACT))
            result = context.getString(R.string.assignment_external);

        return result;
    }

    /**
     * Values stored in the type field. Note that USER_GROUP is stored as "internal_group".
     */
    public interface Type {
        String INTERNAL_USER = "internal_user";
        String EXTERNAL_CONTACT = "external_contact";
        String EXTERNAL_USER = "external_user";
        String USER_GROUP = "internal_group";
    }

    /**
     * Realm field names used by the queries above; they must match the field names.
     */
    public interface Field {
        String ID = "id";
        String TYPE = "type";
        String ASSIGNABLE_TYPE = "assignable_type";
        String TITLE = "title";
    }

    public interface AssignableType {
        String PROJECT = "Project";
        String WORK_ORDER = "Workorder";
    }

    public interface AssignableDomain {
        String WORK_ITEM = "work_items";
    }

    public interface AssociationType {
        String INDIVIDUAL = "individual";
        String GROUP = "group";
    }

    public String getType() {
        return type;
    }

    public Integer getWorkItemId() {
        return work_item_id;
    }

    public void setWorkItemId(Integer id) {
        work_item_id = id;
    }
}
