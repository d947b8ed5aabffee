/*
 * Stores one filter or report-setting option as a Realm row, identified by domain, type, fieldName
 * and fieldValue, with an active flag, a display mode and a colour. The nested interfaces hold the
 * string keys that queries and the translation branches compare against. The no-arg constructor
 * gives every new instance the next free id by reading the current maximum id from the default
 * Realm. The static getters query the default Realm and copy the results into an ArrayList. The
 * active-setting variants also drop rows whose value is "completed" when the current user has
 * getCompletedWoAsClosed set. The two reset methods, inside one write transaction, delete a
 * domain's report-type filter rows and write four default rows back.
 */
package com.pribetro.fieldlyandroid2.models;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseSettings;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

/**
 * Objects are persisted only once passed to a Realm write such as copyToRealmOrUpdate. Until then,
 * changing them affects nothing stored, and several unsaved instances can carry the same id.
 */
public class Setting extends RealmObject {
    /**
     * These values go into the domain field; REPORTS is the domain that
     * resetWorkItemReportingFilters deletes and rewrites.
     */
    public interface Domain {
        String REPORTS = "reports";
        String WORK_ORDER = "workorder";
        String PROJECT = "project";

    }

    /**
     * Also used as domain values: PROFILE_REPORTING is the domain resetPersonlReportingFilters
     * rebuilds. REPORTING has the same text as Domain.REPORTS, so both constants select the same
     * rows.
     */
    public interface FiltersNodeName {
        String REPORTING = "reports";
        String REPORTING_FIELD = "fieldReports";
        String WORK_ITEM_REPORTING = "workitems";
        String ARCHIVED_WORK = "archivedWorkitems";
        String PROFILE_REPORTING = "profileReports";
        String PROFILE_REPORTING_FIELD = "profileFieldReports";
    }

    /**
     * These keys fill both the type and fieldName columns. Several share one string:
     * REPORTING_FILTER_TYPE and STATUS_FILTER are both "filter", and REPORTING_FILTER_ORDER, ORDER
     * and ARCHIVED_WORK_FILTER_ORDER_DIRECTION are all "direction". A comparison against one of
     * them therefore matches rows written with any of the others.
     */
    public interface Type {
        String REPORTING_FILTER_TYPE = "filter";
        String REPORTING_FILTER_ORDER = "direction";
        String REPORTING_FILTER_USER = "myReports";
        String REPORTING_FILTER_GROUP_BY = "groupBy";

        /**
         * getTranslatedDisplayName uses this as the fieldName key for ascending/descending options
         * in every filter branch.
         */
        String ORDER = "direction";
        String TYPE = "type";
        String SORT_BY = "sorting";
        String STATUS_FILTER = "filter";

        String ARCHIVED_WORK_FILTER_WI_TYPE = "filterArchived";
        String ARCHIVED_WORK_FILTER_ORDER_BY = "sortBy";
        String ARCHIVED_WORK_FILTER_ORDER_DIRECTION = "direction";
    }

    /**
     * Matched case-insensitively against fieldName in the projects/work_orders/work_items
     * translation branch; there the fieldValue is not checked.
     */
    public interface ReportingFiltersUser {
        String ONLY_MY_REPORTS = "Show only my reports";
    }

    public interface ArchivedWorkType {
        String PROJECT = "Project";
        String WORK_ORDER = "Workorder";
    }

    /**
     * Matched as fieldValue when an archived_work_item row has the fieldName "sort_by".
     */
    public interface ArchivedWorkOrderBy {
        String TITLE = "title";
        String SERIAL_NUMBER = "serial_number";
    }

    /**
     * Matched as fieldValue when an archived_work_item row has the fieldName "direction".
     */
    public interface ArchivedWorkOrderDirection {
        String ASCENDING = "ascending";
        String DESCENDING = "descending";
    }

    public interface SortingOrder {
        String ASCENDING = "ascending";
        String DESCENDING = "descending";
    }

    /**
     * SMART gets a label only in the work_item_reports branch. The reset methods recreate only the
     * other four values.
     */
    public interface ReportingFiltersType {
        String TIME = "time";
        String TRAVEL = "travel";
        String EXPENSE = "expense";
        String ARTICLE = "article";
        String SMART = "smart";
    }

    /**
     * Matched as fieldValue when a report filter row's fieldName is the literal "group_by".
     */
    public interface ReportingFiltersGroupBy {
        String DATE = "date";
        String TYPE = "type";
        String USER = "user";
    }

    public interface ReportingFiltersOrder {
        String ASCENDING = "ascending";
        String DESCENDING = "descending";
    }

    /**
     * getMode falls back to SINGLE when no mode is stored.
     */
    public interface Mode {
        String SINGLE = "single";
        String WEEKLY = "weekly";
    }

    /**
     * Matched against fieldValue for FirebaseSettings rows of type "time_reports"; fieldName plays
     * no part there.
     */
    public interface ReportTime {
        String HOURS_MINUTES = "hoursMinutes";
        String START_END_TIME = "startEndTime";
        String START_STOP = "startStop";
    }

    /**
     * Matched against fieldValue for FirebaseSettings rows of type "travel_reports".
     */
    public interface ReportTravel {
        String KILOMETERS = "kilometers";
        String START_END_ADDRESS = "startAddressEndAddress";
    }

    /**
     * Matched against fieldValue for FirebaseSettings rows of type "article_reports".
     */
    public interface ReportArticle {
        String SINGLE = "single";
        String MULTI = "multi";
    }

    public interface ReportsGroupOn {
        String DATE = "date";
        String REPORT_TYPE = "type";
        String USER = "user";
    }

    /**
     * Realm queries name fields by these strings, so each must equal the Java field name below.
     * Renaming a field without updating its entry makes the queries fail.
     */
    public interface Fields {
        String ID = "id";
        String DOMAIN = "domain";
        String TYPE = "type";
        String FIELD_NAME = "fieldName";
        String FIELD_VALUE = "fieldValue";
        String IS_ACTIVE = "isActive";
    }

    /**
     * Because this is the primary key, copyToRealmOrUpdate replaces any stored row with the same
     * id instead of rejecting it as a duplicate.
     */
    @PrimaryKey
    private Integer id;

    private String domain;
    private String type;
    /**
     * Nullable; getModeEnabled reports null as false.
     */
    private Boolean modeEnabled;
    /**
     * Nullable. getMode reports null as SINGLE, but getTranslatedDisplayModeName returns an empty
     * string for null.
     */
    private String mode;
    private String displayName;
    private String fieldName;
    private String fieldValue;
    /**
     * Boxed and nullable. toggleStateIsActive unboxes it, so it must hold a value before that
     * call.
     */
    private Boolean isActive;
    /**
     * Holds a colour value already resolved by ContextCompat.getColor, as the reset methods pass
     * it, not a resource id. getColorValue does not read this field.
     */
    private Integer color;

    /**
     * Picks the id as one more than the largest id stored in the default Realm, or 1 when the
     * table is empty. For example, stored ids 1, 2 and 5 give 6. The Realm reference is closed
     * straight after the query. Two instances built without storing the first in between get the
     * same id, and the later write overwrites the earlier.
     */
    public Setting() {
        Number currentIdNum;
        try (Realm realm = Realm.getDefaultInstance()) {
            currentIdNum = realm.where(Setting.class).max(Setting.Fields.ID);
        }
        int nextId;
        // Realm's max returns null when no Setting rows exist, which is the empty-table case.
        if (currentIdNum == null) {
            nextId = 1;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        id = nextId;
    }

    /**
     * Takes its id from the no-arg constructor.
     */
    public Setting(String domain, String type, Boolean modeEnabled, String mode, String displayName, String fieldName,
                   String fieldValue, Boolean isActive, Integer color) {
        // Set id to the next free id
        this();

        // All other fields are copied as given; null arguments stay null and are covered only by
        // the null-tolerant getters.
        this.type = type;
        this.domain = domain;
        this.modeEnabled = modeEnabled;
        this.mode = mode;
        this.displayName = displayName;
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.isActive = isActive;
        this.color = color;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getType() {
        return type;
    }

    /**
     * Defaults null to SINGLE so callers always get a usable mode string.
     */
    public String getMode() {
        return mode == null ? Mode.SINGLE : mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Unboxes safely by treating a missing flag as disabled.
     */
    public Boolean getModeEnabled() {
        return modeEnabled != null ? modeEnabled : false;
    }

    /**
     * Resolves a localized label by checking domain, then type, then fieldName, then fieldValue,
     * and returns the first matching string resource from the application context. When no
     * combination matches, it returns an empty string. It calls equals on the fields, so a null
     * domain, type, fieldName or fieldValue throws once the check reaches it. Example: a
     * FirebaseSettings row of type "travel_reports" with fieldValue "kilometers" yields
     * settings_report_travel_km.
     */
    public String getTranslatedDisplayName() {
        Context context = PribetroApplication.getContext();
        String translatedName = "";

        // Archived work-item filters use three fieldName keys: "type", "direction" (Type.ORDER)
        // and the literal "sort_by".
        if (this.domain.equals(FirebaseFilters.COLLECTION_NAME) && this.type.equals("archived_work_item")) {
            if (this.fieldName.equals(Setting.Type.TYPE)) {
                // The archived type values are compared with the lowercase literals "project" and
                // "work_order", not with the capitalized ArchivedWorkType constants.
                if (this.fieldValue.equals("project")) {
                    translatedName = context.getString(R.string.archived_filters_type_project);
                } else if (this.fieldValue.equals("work_order")) {
                    translatedName = context.getString(R.string.archived_filters_type_work_order);
                }
            } else if (this.fieldName.equals(Setting.Type.ORDER)) {
                if (this.fieldValue.equals(Setting.ArchivedWorkOrderDirection.ASCENDING)) {
                    translatedName = context.getString(R.string.archived_filters_order_direction_asc);
                } else if (this.fieldValue.equals(Setting.ArchivedWorkOrderDirection.DESCENDING)) {
                    translatedName = context.getString(R.string.archived_filters_order_direction_desc);
                }
            } else if (this.fieldName.equals("sort_by")) {
                if (this.fieldValue.equals(Setting.ArchivedWorkOrderBy.SERIAL_NUMBER)) {
                    translatedName = context.getString(R.string.archived_filters_order_by_serial_number);
                } else if (this.fieldValue.equals(Setting.ArchivedWorkOrderBy.TITLE)) {
                    translatedName = context.getString(R.string.archived_filters_order_by_title);
                }
            }
        } else if (this.domain.equals(FirebaseFilters.COLLECTION_NAME) && this.type.equals("personal_field_reports")) {
            if (this.fieldName.equals(Setting.Type.ORDER)) {
                if (this.fieldValue.equals(Setting.ReportingFiltersOrder.ASCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_ascending);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersOrder.DESCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_descending);
                }
            }
        } else if (this.domain.equals(FirebaseFilters.COLLECTION_NAME) && this.type.equals("personal_reports")) {
            if (this.fieldName.equals(Setting.Type.TYPE)) {
                if (this.fieldValue.equals(Setting.ReportingFiltersType.ARTICLE)) {
                    translatedName = context.getString(R.string.reporting_filters_type_article);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersType.EXPENSE)) {
                    translatedName = context.getString(R.string.reporting_filters_type_expense);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersType.TIME)) {
                    translatedName = context.getString(R.string.reporting_filters_type_time);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersType.TRAVEL)) {
                    translatedName = context.getString(R.string.reporting_filters_type_travel);
                }
            } else if (this.fieldName.equals(Setting.Type.ORDER)) {
                if (this.fieldValue.equals(Setting.ReportingFiltersOrder.ASCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_ascending);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersOrder.DESCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_descending);
                }
            } else if (this.fieldName.equals("group_by")) {
                if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.DATE)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_date);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.TYPE)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_type);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.USER)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_user);
                }
            }
        } else if (this.domain.equals(FirebaseFilters.COLLECTION_NAME) && this.type.equals("work_item_field_reports")) {
            if (this.fieldName.equals(Setting.Type.ORDER)) {
                if (this.fieldValue.equals(Setting.ReportingFiltersOrder.ASCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_ascending);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersOrder.DESCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_descending);
                }
            } else if (this.fieldName.equals("group_by")) {
                if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.DATE)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_date);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.TYPE)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_type);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.USER)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_user);
                }
            } else if (this.fieldName.equals("show_only_my")) {
                // The same "only my" label is returned whatever the fieldValue is.
                translatedName = context.getString(R.string.reporting_filters_options_only_my);
            }
        } else if (this.domain.equals(FirebaseFilters.COLLECTION_NAME) && this.type.equals("work_item_reports")) {
            if (this.fieldName.equals(Setting.Type.TYPE)) {
                if (this.fieldValue.equals(Setting.ReportingFiltersType.ARTICLE)) {
                    translatedName = context.getString(R.string.reporting_filters_type_article);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersType.EXPENSE)) {
                    translatedName = context.getString(R.string.reporting_filters_type_expense);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersType.TIME)) {
                    translatedName = context.getString(R.string.reporting_filters_type_time);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersType.TRAVEL)) {
                    translatedName = context.getString(R.string.reporting_filters_type_travel);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersType.SMART)) {
                    translatedName = context.getString(R.string.reporting_filters_type_smart);
                }
            } else if (this.fieldName.equals(Setting.Type.ORDER)) {
                if (this.fieldValue.equals(Setting.ReportingFiltersOrder.ASCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_ascending);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersOrder.DESCENDING)) {
                    translatedName = context.getString(R.string.reporting_filters_order_descending);
                }
            } else if (this.fieldName.equals("group_by")) {
                if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.DATE)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_date);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.TYPE)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_type);
                } else if (this.fieldValue.equals(Setting.ReportingFiltersGroupBy.USER)) {
                    translatedName = context.getString(R.string.reporting_filters_group_by_user);
                }
            } else if (this.fieldName.equals("show_only_my")) {
                translatedName = context.getString(R.string.reporting_filters_options_only_my);
            }
        } else if (this.domain.equals(FirebaseFilters.COLLECTION_NAME) && (this.type.equals("projects")
                || this.type.equals("work_orders") || this.type.equals("work_items"))) {
            if (this.fieldName.equals("sort_by")) {
                if (this.fieldValue.equals("type")) {
                    translatedName = context.getString(R.string.filters_work_items_sort_work_type);
                } else if (this.fieldValue.equals("serial_number")) {
                    // The fieldValue "serial_number" is shown with the project-number label.
                    translatedName = context.getString(R.string.workorder_sort_by_project_number);
                } else if (this.fieldValue.equals("starts_at")) {
                    translatedName = context.getString(R.string.workorder_sort_by_start_date);
                } else if (this.fieldValue.equals("state")) {
                    translatedName = context.getString(R.string.workorder_sort_by_status);
                } else if (this.fieldValue.equals("title")) {
                    translatedName = context.getString(R.string.workorder_sort_by_title);
                } else if (this.fieldValue.equals("updated_at")) {
                    translatedName = context.getString(R.string.workitem_sort_by_update_date);
                }
            } else if (this.fieldName.equals(Setting.Type.ORDER)) {
                if (this.fieldValue.equals("ascending")) {
                    translatedName = context.getString(R.string.workitems_order_ascending);
                } else if (this.fieldValue.equals("descending")) {
                    translatedName = context.getString(R.string.workitems_order_descending);
                }
            } else if (this.fieldName.equals("state")) {
                if (this.fieldValue.equals("activated")) {
                    translatedName = context.getString(R.string.workorder_status_activated);
                } else if (this.fieldValue.equals("completed")) {
                    translatedName = context.getString(R.string.workorder_status_completed);
                } else if (this.fieldValue.equals("paused")) {
                    translatedName = context.getString(R.string.workorder_status_paused);
                } else if (this.fieldValue.equals("pending")) {
                    translatedName = context.getString(R.string.workorder_status_pending);
                }
            } else if (this.fieldName.toLowerCase().equals(Setting.ReportingFiltersUser.ONLY_MY_REPORTS.toLowerCase())) {
                translatedName = context.getString(R.string.reporting_filters_options_only_my);
            } else if (this.fieldName.equals(Setting.Type.TYPE)) {
                if (this.fieldValue.equals("project")) {
                    translatedName = context.getString(R.string.filters_work_items_work_projects);
                } else if (this.fieldValue.equals("work_order")) {
                    translatedName = context.getString(R.string.filters_work_items_work_work_orders);
                }
            }
        } else if (this.domain.equals(FirebaseSettings.COLLECTION_NAME)) {
            if (this.type.equals("time_reports")) {
                if (this.fieldValue.equals(Setting.ReportTime.HOURS_MINUTES)) {
                    translatedName = context.getString(R.string.settings_report_time_hours_minutes);
                } else if (this.fieldValue.equals(Setting.ReportTime.START_END_TIME)) {
                    translatedName = context.getString(R.string.settings_report_time_start_end);
                } else if (this.fieldValue.equals(Setting.ReportTime.START_STOP)) {
                    translatedName = context.getString(R.string.settings_report_time_start_stop);
                }
            } else if (this.type.equals("travel_reports")) {
                if (this.fieldValue.equals(Setting.ReportTravel.KILOMETERS)) {
                    translatedName = context.getString(R.string.settings_report_travel_km);
                } else if (this.fieldValue.equals(Setting.ReportTravel.START_END_ADDRESS)) {
                    translatedName = context.getString(R.string.settings_report_travel_start_end_address);
                }
            } else if (this.type.equals("article_reports")) {
                if (this.fieldValue.equals(Setting.ReportArticle.SINGLE)) {
                    translatedName = context.getString(R.string.settings_report_article_single);
                } else if (this.fieldValue.equals(Setting.ReportArticle.MULTI)) {
                    translatedName = context.getString(R.string.settings_report_article_multi);
                }
            }
        }

        return translatedName;
    }

    /**
     * Gives a mode label only for time and travel report settings. It reads the raw mode, so a
     * null mode yields an empty string rather than the SINGLE label that getMode would imply.
     * Other domains or types also yield an empty string.
     */
    public String getTranslatedDisplayModeName() {
        Context context = PribetroApplication.getContext();
        String translatedName = "";

        if (this.domain.equals(FirebaseSettings.COLLECTION_NAME) && (this.type.equals("time_reports") || this.type.equals("travel_reports"))) {
            if (this.mode != null) {
                if (this.mode.equals(Setting.Mode.SINGLE)) {
                    translatedName = context.getString(R.string.settings_report_mode_single);
                } else if (this.mode.equals(Setting.Mode.WEEKLY)) {
                    translatedName = context.getString(R.string.settings_report_mode_weekly);
                }
            }
        }

        return translatedName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Chooses a font colour from fieldValue: each of the five status strings maps to its own
     * list-cell colour, and any other value keeps the default text colour. For example, "paused"
     * gives the purple cell colour. Switching on a null String throws, so fieldValue must be set.
     */
    public Integer getColorValue(Context context) {
        Integer color = ContextCompat.getColor(context, R.color.pribetro_text_font_color);
        switch (this.fieldValue) {
            case "activated":
                color = ContextCompat.getColor(context, R.color.pribetro_list_view_green_cell_font_color);
                break;
            case "pending":
                color = ContextCompat.getColor(context, R.color.pribetro_list_view_blue_cell_font_color);
                break;
            case "closed":
                color = ContextCompat.getColor(context, R.color.pribetro_list_view_red_cell_font_color);
                break;
            case "paused":
                color = ContextCompat.getColor(context, R.color.pribetro_list_view_purple_cell_font_color);
                break;
            case "completed":
                color = ContextCompat.getColor(context, R.color.pribetro_list_view_yellow_cell_font_color);
                break;
        }

        return color;
    }

    /**
     * Returns every row with the given domain and type, sorted by id ascending. The list holds
     * managed Realm objects, so they must be read on this thread and changed only inside a write
     * transaction. An empty query gives an empty list.
     */
    public static ArrayList<Setting> getSettings(String domain, String type) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Setting> settings = realm.where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                .equalTo(Setting.Fields.TYPE, type).sort(Setting.Fields.ID).findAll();

        ArrayList<Setting> result = new ArrayList<>();
        result.addAll(settings);
        return result;
    }

    /**
     * Same as getSettings, narrowed further to one fieldName, and also sorted by id.
     */
    public static ArrayList<Setting> getSettingsWithName(String domain, String type, String fieldName) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Setting> settings = realm.where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                .equalTo(Setting.Fields.TYPE, type).equalTo(Setting.Fields.FIELD_NAME, fieldName).sort(Setting.Fields.ID).findAll();

        ArrayList<Setting> result = new ArrayList<>();
        result.addAll(settings);
        return result;
    }

    /**
     * Returns the active rows for a domain and type, in Realm's unsorted order. When a current
     * user exists and treats completed work orders as closed, rows whose fieldValue is "completed"
     * are excluded. Example: active rows "activated", "completed" and "paused" give only
     * "activated" and "paused" when the flag is on.
     */
    public static ArrayList<Setting> getActiveSettings(String domain, String type) {
        RealmResults<Setting> settings;
        // The null check on getMyUser comes first, so a missing user falls through to the
        // unfiltered query instead of throwing.
        if (User.getMyUser() != null && User.getMyUser().getCompletedWoAsClosed()) {
            settings = Realm.getDefaultInstance().where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                    .equalTo(Setting.Fields.TYPE, type).equalTo(Setting.Fields.IS_ACTIVE, true)
                    .and().notEqualTo(Setting.Fields.FIELD_VALUE, "completed").findAll();
        } else {
            settings = Realm.getDefaultInstance().where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                    .equalTo(Setting.Fields.TYPE, type).equalTo(Setting.Fields.IS_ACTIVE, true).findAll();

        }

        return new ArrayList<>(settings);
    }

    /**
     * Same completed-row rule as the two-argument overload, with an extra fieldName match.
     */
    public static ArrayList<Setting> getActiveSettings(String domain, String type, String fieldName) {
        RealmResults<Setting> settings;
        if (User.getMyUser() != null && User.getMyUser().getCompletedWoAsClosed()) {
            settings = Realm.getDefaultInstance().where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                    .equalTo(Setting.Fields.TYPE, type).equalTo(Setting.Fields.FIELD_NAME, fieldName)
                    .equalTo(Setting.Fields.IS_ACTIVE, true).and().notEqualTo(Setting.Fields.FIELD_VALUE, "completed").findAll();

        } else {
            settings = Realm.getDefaultInstance().where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                    .equalTo(Setting.Fields.TYPE, type).equalTo(Setting.Fields.FIELD_NAME, fieldName)
                    .equalTo(Setting.Fields.IS_ACTIVE, true).findAll();

        }

        return new ArrayList<>(settings);
    }

    /**
     * Spans every type within the domain, with the same exclusion of "completed" values for users
     * who treat completed work orders as closed.
     */
    public static ArrayList<Setting> getActiveSettings(String domain) {
        RealmResults<Setting> settings;

        //Only load non completed work orders when user wants to
        if (User.getMyUser() != null && User.getMyUser().getCompletedWoAsClosed()) {
            settings = Realm.getDefaultInstance().where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                    .equalTo(Setting.Fields.IS_ACTIVE, true).and()
                    .notEqualTo(Setting.Fields.FIELD_VALUE, "completed").findAll();
        } else {
            settings = Realm.getDefaultInstance().where(Setting.class).equalTo(Setting.Fields.DOMAIN, domain)
                    .equalTo(Setting.Fields.IS_ACTIVE, true).findAll();
        }

        return new ArrayList<>(settings);
    }

    /**
     * Flips and returns the flag. On a managed object this must run inside a write transaction, or
     * Realm throws. A null isActive throws when unboxed.
     */
    public Boolean toggleStateIsActive() {
        this.isActive = !this.isActive;
        return this.isActive;
    }

    /**
     * Returns the managed row with this id, or null when none exists.
     */
    public static Setting getSetting(Integer id) {
        Setting settings = Realm.getDefaultInstance().where(Setting.class).equalTo(Fields.ID, id)
                .findFirst();
        return settings;
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    /**
     * Restores the default type filters for work-item reporting. All rows with domain "reports"
     * and type "filter" are deleted, then four active rows (time, travel, expense, article) are
     * written with fieldName "filter", mode SINGLE and the default text colour. executeTransaction
     * rolls the deletion back if any later step throws. The Realm reference is closed afterwards.
     */
    public static void resetWorkItemReportingFilters(Context context) {
        try (Realm instance = Realm.getDefaultInstance()) {
        instance.executeTransaction(realm -> {
            realm.where(Setting.class).equalTo(Fields.DOMAIN, Domain.REPORTS)
                    .equalTo(Fields.TYPE, Type.REPORTING_FILTER_TYPE).findAll().deleteAllFromRealm();

            // The colour is resolved once and stored as a value in all four rows.
            Integer textFontColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);
            // Each new Setting takes its id from the constructor's max-id query, and
            // copyToRealmOrUpdate overwrites any row already holding that id.
            realm.copyToRealmOrUpdate(new Setting(Domain.REPORTS, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.TIME, true, textFontColor));
            realm.copyToRealmOrUpdate(new Setting(Domain.REPORTS, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.TRAVEL, true, textFontColor));
            realm.copyToRealmOrUpdate(new Setting(Domain.REPORTS, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.EXPENSE, true, textFontColor));
            realm.copyToRealmOrUpdate(new Setting(Domain.REPORTS, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.ARTICLE, true, textFontColor));
        });
        }

    }

    /**
     * Performs the same delete-and-recreate as resetWorkItemReportingFilters, but for the domain
     * "profileReports", so the personal and work-item filter sets stay separate.
     */
    public static void resetPersonlReportingFilters(Context context) {
        try (Realm instance = Realm.getDefaultInstance()) {
        instance.executeTransaction(realm -> {
            realm.where(Setting.class).equalTo(Fields.DOMAIN, FiltersNodeName.PROFILE_REPORTING)
                    .equalTo(Fields.TYPE, Type.REPORTING_FILTER_TYPE).findAll().deleteAllFromRealm();

            // Resolved once, as in the work-item reset, and shared by the four default rows.
            Integer textFontColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);
            realm.copyToRealmOrUpdate(new Setting(FiltersNodeName.PROFILE_REPORTING, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.TIME, true, textFontColor));
            realm.copyToRealmOrUpdate(new Setting(FiltersNodeName.PROFILE_REPORTING, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.TRAVEL, true, textFontColor));
            realm.copyToRealmOrUpdate(new Setting(FiltersNodeName.PROFILE_REPORTING, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.EXPENSE, true, textFontColor));
            realm.copyToRealmOrUpdate(new Setting(FiltersNodeName.PROFILE_REPORTING, Type.REPORTING_FILTER_TYPE, false, Mode.SINGLE, null,
                    Type.REPORTING_FILTER_TYPE, ReportingFiltersType.ARTICLE, true, textFontColor));
        });
        }

    }
}
