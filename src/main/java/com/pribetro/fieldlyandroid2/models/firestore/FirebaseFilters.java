/*
 * Keeps the option lists for several list screens as Setting rows in Realm, all under the domain
 * "filters" and told apart by a document name in the type column. The setupDefaults overloads
 * delete a document's rows and insert a fixed list of options, each under a field name such as
 * direction, sort_by, group_by, state, type or show_only_my, with a colour resolved from app
 * resources. existsSettings reports whether any rows exist for a document. setActiveFilters takes
 * a map keyed by field name and changes the active flag of rows that already exist, so it has no
 * effect for a document until its defaults have been seeded. Each write goes through a Realm that
 * must be inside a write transaction; the overloads without a Realm pass their work as a lambda to
 * RealmKt.realmTransaction.
 */
package com.pribetro.fieldlyandroid2.models.firestore;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.extensions.RealmKt;
import com.pribetro.fieldlyandroid2.models.Setting;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Map;

import kotlin.Unit;

import timber.log.Timber;

/**
 * All members are static and the class keeps no state of its own beyond COLLECTION_NAME; every
 * read and write goes to the Realm it is given or the one RealmKt.realmTransaction supplies to the
 * lambda.
 */
public class FirebaseFilters {

    /**
     * Value of the domain column for every row this class reads, deletes or inserts, which keeps
     * filter rows apart from other Setting rows in the same table. It is not final, so reassigning
     * it would send every later query and insert to a different domain, and rows written under the
     * old value would no longer be found.
     */
    public static String COLLECTION_NAME = "filters";

    /**
     * Resets one document's options to their defaults, writing directly through the given Realm.
     * Realm rejects deletes and copyToRealmOrUpdate outside a write transaction, so the caller
     * must already be inside one. The chain compares the name with equals against each Documents
     * constant in turn; a null document throws NullPointerException at the first comparison.
     */
    public static void setupDefaults(Realm realm, String document) {
        if (document.equals(Documents.ARCHIVED_WORK_ITEM)) {
            setupArchivedWorkItemFiltersDefaults(realm);
        } else if (document.equals(Documents.PERSONAL_FIELD_REPORTS)) {
            setupPersonalFieldReportsFiltersDefaults(realm);
        } else if (document.equals(Documents.PERSONAL_REPORTS)) {
            setupPersonalReportsFiltersDefaults(realm);
        } else if (document.equals(Documents.PROJECTS)) {
            setupProjectsFiltersDefaults(realm);
        } else if (document.equals(Documents.WORK_ITEM_FIELD_REPORTS)) {
            setupWorkItemFieldReportsFiltersDefaults(realm);
        } else if (document.equals(Documents.WORK_ITEM_REPORTS)) {
            // The work_item_reports defaults come from the Kotlin object
            // FirebaseFiltersDefaults.WorkItemReports through its INSTANCE, not from a private
            // method of this class, so that option list is maintained there.
            FirebaseFiltersDefaults.WorkItemReports.INSTANCE.setupDefaults(realm);
        } else if (document.equals(Documents.WORK_ORDERS)) {
            setupWorkOrdersFiltersDefaults(realm);
        } else if (document.equals(Documents.WORK_ITEMS)) {
            setupWorkItemsFiltersDefaults(realm);
        } else {
            // A name matching none of the eight constants ends here: the error is logged through
            // Timber and nothing is deleted or inserted, and the caller gets no exception to react
            // to.
            Timber.e("Not recognized document:" + document);
        }
    }

    /**
     * Overload for callers that hold no Realm: it hands the reset of one document to
     * RealmKt.realmTransaction as a lambda, and the Realm that lambda receives is passed to the
     * two-argument version.
     */
    public static void setupDefaults(String document) {
        RealmKt.realmTransaction(realm -> {
            setupDefaults(realm, document);

            // The lambda implements a Kotlin function type that returns Unit, so from Java it has
            // to return Unit.INSTANCE explicitly.
            return Unit.INSTANCE;
        });
    }

    /**
     * Lets a caller decide whether a document still needs seeding. It queries rows with domain
     * equal to COLLECTION_NAME and type equal to the document, then checks the size. For example,
     * right after setupDefaults(realm, Documents.PROJECTS) the query finds the 14 project rows and
     * returns true; for a document never seeded, or a name outside Documents, it finds none and
     * returns false.
     */
    public static boolean existsSettings(Realm realm, String document) {
        final RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", document)
                .sort("id")
                .findAll();

        // Any count from 1 upward yields true and the rows themselves are not inspected, so even a
        // partial set of options counts as existing.
        if(settings.size() > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Package-private reset of all eight documents, each through the same per-document routine the
     * public overloads use. Each routine deletes and inserts only rows of its own type, so the
     * order of the calls does not change the outcome. All eight run inside the one lambda passed
     * to RealmKt.realmTransaction, against the same Realm.
     */
    static void setupDefaults() {
        RealmKt.realmTransaction(realm -> {
            setupArchivedWorkItemFiltersDefaults(realm);
            setupPersonalFieldReportsFiltersDefaults(realm);
            setupPersonalReportsFiltersDefaults(realm);
            setupProjectsFiltersDefaults(realm);
            setupWorkItemFieldReportsFiltersDefaults(realm);
            FirebaseFiltersDefaults.WorkItemReports.INSTANCE.setupDefaults(realm);
            setupWorkOrdersFiltersDefaults(realm);
            setupWorkItemsFiltersDefaults(realm);

            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds six archived_work_item options: two type entries (project and work order), two
     * sort_by entries (title and serial number) and the ascending and descending pair. Deleting
     * every existing row for the document first means options left out of this list disappear from
     * the table instead of lingering next to the new ones. copyToRealmOrUpdate then writes each
     * new Setting, which Realm allows only for a class with a primary key.
     */
    private static void setupArchivedWorkItemFiltersDefaults(Realm realm) {
        RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", Documents.ARCHIVED_WORK_ITEM)
                .findAll();

        settings.deleteAllFromRealm();

        // The colour is resolved to an ARGB int here from the application context, so each stored
        // row carries the colour value current at seeding time, not a resource reference.
        final Context context = PribetroApplication.getContext();
        int textColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);


        // Every row in these methods passes the same domain, document, false and "single", then a
        // key, a SettingsFieldKeys name, a value, a flag and a colour. Within one field the flag
        // differs from row to row: under sort_by here serial_number gets true and title gets
        // false.
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.ARCHIVED_WORK_ITEM, false, "single", SettingsKeys.PROJECT, SettingsFieldKeys.TYPE, SettingsKeys.PROJECT, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.ARCHIVED_WORK_ITEM, false, "single", SettingsKeys.WORK_ORDER, SettingsFieldKeys.TYPE, SettingsKeys.WORK_ORDER, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.ARCHIVED_WORK_ITEM, false, "single", SettingsKeys.TITLE, SettingsFieldKeys.SORT_BY, SettingsKeys.TITLE, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.ARCHIVED_WORK_ITEM, false, "single", SettingsKeys.SERIAL_NUMBER, SettingsFieldKeys.SORT_BY, SettingsKeys.SERIAL_NUMBER, true, textColor));
        // Of the direction pair, ascending is created with true and descending with false; every
        // default list in this class follows that split.
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.ARCHIVED_WORK_ITEM, false, "single", SettingsKeys.ASCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.ASCENDING, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.ARCHIVED_WORK_ITEM, false, "single", SettingsKeys.DESCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.DESCENDING, false, textColor));
    }

    /**
     * Personal field reports get only the direction pair, and savePersonalFieldReportsFilters
     * reads only the direction key, so the two match.
     */
    private static void setupPersonalFieldReportsFiltersDefaults(Realm realm) {
        RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", Documents.PERSONAL_FIELD_REPORTS)
                .findAll();

        settings.deleteAllFromRealm();

        final Context context = PribetroApplication.getContext();
        int textColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);

        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_FIELD_REPORTS, false, "single", SettingsKeys.ASCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.ASCENDING, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_FIELD_REPORTS, false, "single", SettingsKeys.DESCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.DESCENDING, false, textColor));
    }

    /**
     * Rebuilds nine personal_reports options across three fields: the direction pair, three
     * group_by entries (date, report type, user) and four type entries (article, expense, time,
     * travel). Under group_by only date starts with true, while all four type rows start with
     * true.
     */
    private static void setupPersonalReportsFiltersDefaults(Realm realm) {
        RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", Documents.PERSONAL_REPORTS)
                .findAll();

        settings.deleteAllFromRealm();

        final Context context = PribetroApplication.getContext();
        int textColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);

        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.ASCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.ASCENDING, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.DESCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.DESCENDING, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.DATE, SettingsFieldKeys.GROUP_BY, SettingsKeys.DATE, true, textColor));
        // SettingsKeys.REPORT_TYPE is the string "type", the same as SettingsFieldKeys.TYPE; this
        // group_by row stays apart from the type rows below only because its field name differs.
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.REPORT_TYPE, SettingsFieldKeys.GROUP_BY, SettingsKeys.REPORT_TYPE, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.USER, SettingsFieldKeys.GROUP_BY, SettingsKeys.USER, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.ARTICLE, SettingsFieldKeys.TYPE, SettingsKeys.ARTICLE, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.EXPENSE, SettingsFieldKeys.TYPE, SettingsKeys.EXPENSE, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.TIME, SettingsFieldKeys.TYPE, SettingsKeys.TIME, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PERSONAL_REPORTS, false, "single", SettingsKeys.TRAVEL, SettingsFieldKeys.TYPE, SettingsKeys.TRAVEL, true, textColor));
    }

    /**
     * Rebuilds 14 projects options: two type entries, the direction pair, six sort_by entries of
     * which only title starts with true, and four state entries. Every state row starts with true
     * and gets its own colour instead of the shared text colour.
     */
    private static void setupProjectsFiltersDefaults(Realm realm) {
        RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", Documents.PROJECTS)
                .findAll();

        settings.deleteAllFromRealm();

        final Context context = PribetroApplication.getContext();
        int textColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);

        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.PROJECT, SettingsFieldKeys.TYPE, SettingsKeys.PROJECT, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.WORK_ORDER, SettingsFieldKeys.TYPE, SettingsKeys.WORK_ORDER, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.ASCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.ASCENDING, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.DESCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.DESCENDING, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.REPORT_TYPE, SettingsFieldKeys.SORT_BY, SettingsKeys.REPORT_TYPE, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.TITLE, SettingsFieldKeys.SORT_BY, SettingsKeys.TITLE, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.SERIAL_NUMBER, SettingsFieldKeys.SORT_BY, SettingsKeys.SERIAL_NUMBER, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.START_AT, SettingsFieldKeys.SORT_BY, SettingsKeys.START_AT, false, textColor));
        // This sort_by option carries the string "state", the same as SettingsFieldKeys.STATE;
        // only its field name separates it from the four state rows that follow.
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.STATE, SettingsFieldKeys.SORT_BY, SettingsKeys.STATE, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.UPDATED_AT, SettingsFieldKeys.SORT_BY, SettingsKeys.UPDATED_AT, false, textColor));
        // The state rows look up their colour resources inline: green for activated, yellow for
        // completed, purple for paused and blue for pending. The work order and work item defaults
        // use the same mapping.
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.ACTIVATED, SettingsFieldKeys.STATE, SettingsKeys.ACTIVATED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_green_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.COMPLETED, SettingsFieldKeys.STATE, SettingsKeys.COMPLETED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_yellow_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.PAUSED, SettingsFieldKeys.STATE, SettingsKeys.PAUSED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_purple_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.PROJECTS, false, "single", SettingsKeys.PENDING, SettingsFieldKeys.STATE, SettingsKeys.PENDING, true, ContextCompat.getColor(context, R.color.pribetro_list_view_blue_cell_font_color)));
    }

    /**
     * Rebuilds five work_item_field_reports options: the direction pair, group_by by date (true)
     * or by user (false), and one show_only_my row created with false. The show_only_my rows are
     * set from a single Boolean in saveWorkItemFieldReportsFilters, not from a per-value map.
     */
    private static void setupWorkItemFieldReportsFiltersDefaults(Realm realm) {
        RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", Documents.WORK_ITEM_FIELD_REPORTS)
                .findAll();

        settings.deleteAllFromRealm();

        final Context context = PribetroApplication.getContext();
        int textColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);

        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEM_FIELD_REPORTS, false, "single", SettingsKeys.ASCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.ASCENDING, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEM_FIELD_REPORTS, false, "single", SettingsKeys.DESCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.DESCENDING, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEM_FIELD_REPORTS, false, "single", SettingsKeys.DATE, SettingsFieldKeys.GROUP_BY, SettingsKeys.DATE, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEM_FIELD_REPORTS, false, "single", SettingsKeys.USER, SettingsFieldKeys.GROUP_BY, SettingsKeys.USER, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEM_FIELD_REPORTS, false, "single", SettingsKeys.USER, SettingsFieldKeys.SHOW_ONLY_MY, SettingsKeys.USER, false, textColor));
    }

    /**
     * Rebuilds 11 work_orders options: the direction pair, five sort_by entries of which only
     * title starts with true, and the four coloured state rows. Unlike projects and work items,
     * this list has no type rows and no report-type sort option.
     */
    private static void setupWorkOrdersFiltersDefaults(Realm realm) {
        RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", Documents.WORK_ORDERS)
                .findAll();

        settings.deleteAllFromRealm();

        final Context context = PribetroApplication.getContext();
        int textColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);

        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.ASCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.ASCENDING, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.DESCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.DESCENDING, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.TITLE, SettingsFieldKeys.SORT_BY, SettingsKeys.TITLE, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.DATE, SettingsFieldKeys.SORT_BY, SettingsKeys.SERIAL_NUMBER, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.START_AT, SettingsFieldKeys.SORT_BY, SettingsKeys.START_AT, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.STATE, SettingsFieldKeys.SORT_BY, SettingsKeys.STATE, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.UPDATED_AT, SettingsFieldKeys.SORT_BY, SettingsKeys.UPDATED_AT, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.ACTIVATED, SettingsFieldKeys.STATE, SettingsKeys.ACTIVATED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_green_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.COMPLETED, SettingsFieldKeys.STATE, SettingsKeys.COMPLETED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_yellow_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.PAUSED, SettingsFieldKeys.STATE, SettingsKeys.PAUSED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_purple_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ORDERS, false, "single", SettingsKeys.PENDING, SettingsFieldKeys.STATE, SettingsKeys.PENDING, true, ContextCompat.getColor(context, R.color.pribetro_list_view_blue_cell_font_color)));
    }

    /**
     * Rebuilds 14 work_items options with the same fields, values, flags and colours as the
     * projects list. Only the document name in the type column differs, so the two sets live side
     * by side and are changed independently.
     */
    private static void setupWorkItemsFiltersDefaults(Realm realm) {
        RealmResults<Setting> settings = realm.where(Setting.class)
                .equalTo("domain", COLLECTION_NAME)
                .equalTo("type", Documents.WORK_ITEMS)
                .findAll();

        settings.deleteAllFromRealm();

        final Context context = PribetroApplication.getContext();
        int textColor = ContextCompat.getColor(context, R.color.pribetro_text_font_color);

        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.PROJECT, SettingsFieldKeys.TYPE, SettingsKeys.PROJECT, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.WORK_ORDER, SettingsFieldKeys.TYPE, SettingsKeys.WORK_ORDER, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.ASCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.ASCENDING, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.DESCENDING, SettingsFieldKeys.DIRECTION, SettingsKeys.DESCENDING, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.REPORT_TYPE, SettingsFieldKeys.SORT_BY, SettingsKeys.REPORT_TYPE, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.TITLE, SettingsFieldKeys.SORT_BY, SettingsKeys.TITLE, true, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.SERIAL_NUMBER, SettingsFieldKeys.SORT_BY, SettingsKeys.SERIAL_NUMBER, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.START_AT, SettingsFieldKeys.SORT_BY, SettingsKeys.START_AT, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.STATE, SettingsFieldKeys.SORT_BY, SettingsKeys.STATE, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.UPDATED_AT, SettingsFieldKeys.SORT_BY, SettingsKeys.UPDATED_AT, false, textColor));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.ACTIVATED, SettingsFieldKeys.STATE, SettingsKeys.ACTIVATED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_green_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.COMPLETED, SettingsFieldKeys.STATE, SettingsKeys.COMPLETED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_yellow_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.PAUSED, SettingsFieldKeys.STATE, SettingsKeys.PAUSED, true, ContextCompat.getColor(context, R.color.pribetro_list_view_purple_cell_font_color)));
        realm.copyToRealmOrUpdate(new Setting(COLLECTION_NAME, Documents.WORK_ITEMS, false, "single", SettingsKeys.PENDING, SettingsFieldKeys.STATE, SettingsKeys.PENDING, true, ContextCompat.getColor(context, R.color.pribetro_list_view_blue_cell_font_color)));
    }

    /**
     * Applies chosen filter values to the rows already stored for one document. The map is keyed
     * by SettingsFieldKeys names; depending on the field and the save method, each value is either
     * a map from option value to Boolean or a single Boolean. Dispatch mirrors setupDefaults:
     * equals against each Documents constant, NullPointerException for a null document, and only a
     * Timber error for an unknown name. It writes through the given Realm, so it also needs an
     * open write transaction.
     */
    public static void setActiveFilters(Realm realm, String document, Map<String, Object> settings) {
        if (document.equals(FirebaseFilters.Documents.ARCHIVED_WORK_ITEM)) {
            FirebaseFilters.saveArchivedWorkItemFilters(realm, settings);
        } else if (document.equals(FirebaseFilters.Documents.PERSONAL_FIELD_REPORTS)) {
            FirebaseFilters.savePersonalFieldReportsFilters(realm, settings);
        } else if (document.equals(FirebaseFilters.Documents.PERSONAL_REPORTS)) {
            FirebaseFilters.savePersonalReportsFilters(realm, settings);
        } else if (document.equals(FirebaseFilters.Documents.PROJECTS)) {
            FirebaseFilters.saveProjectsFilters(realm, settings);
        } else if (document.equals(FirebaseFilters.Documents.WORK_ITEM_FIELD_REPORTS)) {
            FirebaseFilters.saveWorkItemFieldReportsFilters(realm, settings);
        } else if (document.equals(FirebaseFilters.Documents.WORK_ITEM_REPORTS)) {
            FirebaseFilters.saveWorkItemReportsFilters(realm, settings);
        } else if (document.equals(FirebaseFilters.Documents.WORK_ORDERS)) {
            FirebaseFilters.saveWorkOrdersFilters(realm, settings);
        } else if (document.equals(FirebaseFilters.Documents.WORK_ITEMS)) {
            FirebaseFilters.saveWorkItemsFilters(realm, settings);
        } else {
            Timber.e("Not recognized document:" + document);
        }
    }

    /**
     * Handles direction, sort_by and state for archived_work_item, each in its own block that runs
     * only when the map contains that key. A key missing from the map leaves the matching rows as
     * they are. Each block queries rows by domain, document and field name, sets each row's active
     * flag by looking up the row's field value in the incoming map, then passes the results to
     * copyToRealmOrUpdate.
     */
    static void saveArchivedWorkItemFilters(Realm realm, Map<String, Object> preference) {
        if (preference.containsKey(SettingsFieldKeys.DIRECTION)) {
            // A value that is not a Map fails this cast with ClassCastException.
            Map<String, Boolean> direction = (Map<String, Boolean>) preference.get(SettingsFieldKeys.DIRECTION);

            RealmResults<Setting> settingsDirection = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.ARCHIVED_WORK_ITEM)
                    .equalTo("fieldName", SettingsFieldKeys.DIRECTION)
                    .findAll();


            // Example: with {ascending: false, descending: true} the ascending row becomes
            // inactive and the descending row becomes active.
            for (Setting setting : settingsDirection) {
                setting.setIsActive(direction.get(setting.getFieldValue()));
            }

            // The rows are live query results already edited in place; copyToRealmOrUpdate hands
            // the same list back to Realm, which matches each row by primary key.
            realm.copyToRealmOrUpdate(settingsDirection);

        }

        // Example: {title: true, serial_number: false} moves the active flag from serial_number,
        // which the defaults set, to title.
        if (preference.containsKey(SettingsFieldKeys.SORT_BY)) {
            Map<String, Boolean> sortBy = (Map<String, Boolean>) preference.get(SettingsFieldKeys.SORT_BY);

            RealmResults<Setting> settingsSortBy = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.ARCHIVED_WORK_ITEM)
                    .equalTo("fieldName", SettingsFieldKeys.SORT_BY)
                    .findAll();


            for (Setting setting : settingsSortBy) {
                setting.setIsActive(sortBy.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsSortBy);

        }

        if (preference.containsKey(SettingsFieldKeys.STATE)) {
            Map<String, Boolean> state = (Map<String, Boolean>) preference.get(SettingsFieldKeys.STATE);

            RealmResults<Setting> settingsState = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.ARCHIVED_WORK_ITEM)
                    .equalTo("fieldName", SettingsFieldKeys.STATE)
                    .findAll();


            for (Setting setting : settingsState) {
                setting.setIsActive(state.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsState);

        }
    }

    /**
     * Only direction is read for personal_field_reports, matching the two rows its defaults
     * create; any other keys in the map are ignored.
     */
    static void savePersonalFieldReportsFilters(Realm realm, Map<String, Object> preference) {
        if (preference.containsKey(SettingsFieldKeys.DIRECTION)) {
            Map<String, Boolean> direction = (Map<String, Boolean>) preference.get(SettingsFieldKeys.DIRECTION);

            RealmResults<Setting> settingsDirection = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PERSONAL_FIELD_REPORTS)
                    .equalTo("fieldName", SettingsFieldKeys.DIRECTION)
                    .findAll();


            for (Setting setting : settingsDirection) {
                setting.setIsActive(direction.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsDirection);

        }
    }

    /**
     * Reads direction, group_by and state for personal_reports, each block again conditional on
     * its key being present in the map.
     */
    static void savePersonalReportsFilters(Realm realm, Map<String, Object> preference) {
        if (preference.containsKey(SettingsFieldKeys.DIRECTION)) {
            Map<String, Boolean> direction = (Map<String, Boolean>) preference.get(SettingsFieldKeys.DIRECTION);

            RealmResults<Setting> settingsDirection = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PERSONAL_REPORTS)
                    .equalTo("fieldName", SettingsFieldKeys.DIRECTION)
                    .findAll();


            for (Setting setting : settingsDirection) {
                setting.setIsActive(direction.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsDirection);

        }

        // Example: {date: false, type: true, user: false} leaves only the report-type grouping
        // active, because the row built from SettingsKeys.REPORT_TYPE carries the value "type".
        if (preference.containsKey(SettingsFieldKeys.GROUP_BY)) {
            Map<String, Boolean> sortBy = (Map<String, Boolean>) preference.get(SettingsFieldKeys.GROUP_BY);

            RealmResults<Setting> settingsGroupBy = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PERSONAL_REPORTS)
                    .equalTo("fieldName", SettingsFieldKeys.GROUP_BY)
                    .findAll();


            for (Setting setting : settingsGroupBy) {
                setting.setIsActive(sortBy.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsGroupBy);

        }

        if (preference.containsKey(SettingsFieldKeys.STATE)) {
            Map<String, Boolean> state = (Map<String, Boolean>) preference.get(SettingsFieldKeys.STATE);

            RealmResults<Setting> settingsState = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PERSONAL_REPORTS)
                    .equalTo("fieldName", SettingsFieldKeys.STATE)
                    .findAll();


            for (Setting setting : settingsState) {
                setting.setIsActive(state.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsState);

        }
    }

    /**
     * Reads all four fields the projects defaults create: direction, sort_by, state and type. The
     * blocks are independent, so a map holding only a state entry changes just the four state rows
     * and leaves the sort order and type choices as stored.
     */
    static void saveProjectsFilters(Realm realm, Map<String, Object> preference) {
        if (preference.containsKey(SettingsFieldKeys.DIRECTION)) {
            Map<String, Boolean> direction = (Map<String, Boolean>) preference.get(SettingsFieldKeys.DIRECTION);

            RealmResults<Setting> settingsDirection = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PROJECTS)
                    .equalTo("fieldName", SettingsFieldKeys.DIRECTION)
                    .findAll();


            for (Setting setting : settingsDirection) {
                setting.setIsActive(direction.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsDirection);

        }

        if (preference.containsKey(SettingsFieldKeys.SORT_BY)) {
            Map<String, Boolean> groupBy = (Map<String, Boolean>) preference.get(SettingsFieldKeys.SORT_BY);

            RealmResults<Setting> settingsGroupBy = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PROJECTS)
                    .equalTo("fieldName", SettingsFieldKeys.SORT_BY)
                    .findAll();


            for (Setting setting : settingsGroupBy) {
                setting.setIsActive(groupBy.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsGroupBy);

        }

        // Example: {activated: true, completed: false, paused: false, pending: true} clears the
        // completed and paused flags and keeps activated and pending set.
        if (preference.containsKey(SettingsFieldKeys.STATE)) {
            Map<String, Boolean> state = (Map<String, Boolean>) preference.get(SettingsFieldKeys.STATE);

            RealmResults<Setting> settingsState = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PROJECTS)
                    .equalTo("fieldName", SettingsFieldKeys.STATE)
                    .findAll();


            for (Setting setting : settingsState) {
                setting.setIsActive(state.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsState);

        }
        // The type values here are project and work_order, the same strings the work_items type
        // rows use.
        if (preference.containsKey(SettingsFieldKeys.TYPE)) {
            Map<String, Boolean> type = (Map<String, Boolean>) preference.get(SettingsFieldKeys.TYPE);

            RealmResults<Setting> settingsType = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.PROJECTS)
                    .equalTo("fieldName", SettingsFieldKeys.TYPE)
                    .findAll();


            for (Setting setting : settingsType) {
                setting.setIsActive(type.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsType);

        }
    }

    /**
     * Reads direction, group_by and show_only_my for work_item_field_reports; direction and
     * group_by come as per-value maps, show_only_my as one flag.
     */
    static void saveWorkItemFieldReportsFilters(Realm realm, Map<String, Object> preference) {
        if (preference.containsKey(SettingsFieldKeys.DIRECTION)) {
            Map<String, Boolean> direction = (Map<String, Boolean>) preference.get(SettingsFieldKeys.DIRECTION);

            RealmResults<Setting> settingsDirection = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.WORK_ITEM_FIELD_REPORTS)
                    .equalTo("fieldName", SettingsFieldKeys.DIRECTION)
                    .findAll();


            for (Setting setting : settingsDirection) {
                setting.setIsActive(direction.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsDirection);

        }

        if (preference.containsKey(SettingsFieldKeys.GROUP_BY)) {
            Map<String, Boolean> sortBy = (Map<String, Boolean>) preference.get(SettingsFieldKeys.GROUP_BY);

            RealmResults<Setting> settingsGroupBy = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.WORK_ITEM_FIELD_REPORTS)
                    .equalTo("fieldName", SettingsFieldKeys.GROUP_BY)
                    .findAll();


            for (Setting setting : settingsGroupBy) {
                setting.setIsActive(sortBy.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsGroupBy);

        }
        // show_only_my is read as one Boolean, not a map, and applied to every row under that
        // field name; a map in this position fails the cast with ClassCastException.
        if (preference.containsKey(SettingsFieldKeys.SHOW_ONLY_MY)) {
            Boolean showOnlyMy = (Boolean) preference.get(SettingsFieldKeys.SHOW_ONLY_MY);

            RealmResults<Setting> settingsShowOnlyMy = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.WORK_ITEM_FIELD_REPORTS)
                    .equalTo("fieldName", SettingsFieldKeys.SHOW_ONLY_MY)
                    .findAll();


            for (Setting setting : settingsShowOnlyMy) {
                setting.setIsActive(showOnlyMy);
            }

            realm.copyToRealmOrUpdate(settingsShowOnlyMy);

        }
    }

    /**
     * Delegates to saveFilters with four field names. saveFilters accepts either value shape for
     * each field, so show_only_my may arrive as a Boolean and the others as maps. In that path,
     * option values missing from a map become inactive, whereas the hand-written save methods pass
     * the plain map lookup straight to setIsActive.
     */
    static void saveWorkItemReportsFilters(Realm realm, Map<String, Object> preference) {
        saveFilters(
                realm,
                preference,
                Documents.WORK_ITEM_REPORTS,
                SettingsFieldKeys.DIRECTION,
                SettingsFieldKeys.GROUP_BY,
                SettingsFieldKeys.SHOW_ONLY_MY,
                SettingsFieldKeys.STATE
        );
    }

    /**
     * Reads direction, sort_by and state for work_orders; a type key in the map is not read, which
     * fits the defaults having no type rows for this document.
     */
    static void saveWorkOrdersFilters(Realm realm, Map<String, Object> preference) {
        if (preference.containsKey(SettingsFieldKeys.DIRECTION)) {
            Map<String, Boolean> direction = (Map<String, Boolean>) preference.get(SettingsFieldKeys.DIRECTION);

            RealmResults<Setting> settingsDirection = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.WORK_ORDERS)
                    .equalTo("fieldName", SettingsFieldKeys.DIRECTION)
                    .findAll();


            for (Setting setting : settingsDirection) {
                setting.setIsActive(direction.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsDirection);

        }

        if (preference.containsKey(SettingsFieldKeys.SORT_BY)) {
            Map<String, Boolean> sortBy = (Map<String, Boolean>) preference.get(SettingsFieldKeys.SORT_BY);

            RealmResults<Setting> settingsGroupBy = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.WORK_ORDERS)
                    .equalTo("fieldName", SettingsFieldKeys.SORT_BY)
                    .findAll();


            for (Setting setting : settingsGroupBy) {
                setting.setIsActive(sortBy.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsGroupBy);

        }

        // The four state rows are matched by value, so the map needs entries for activated,
        // completed, paused and pending to set each one.
        if (preference.containsKey(SettingsFieldKeys.STATE)) {
            Map<String, Boolean> state = (Map<String, Boolean>) preference.get(SettingsFieldKeys.STATE);

            RealmResults<Setting> settingsState = realm.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", Documents.WORK_ORDERS)
                    .equalTo("fieldName", SettingsFieldKeys.STATE)
                    .findAll();


            for (Setting setting : settingsState) {
                setting.setIsActive(state.get(setting.getFieldValue()));
            }

            realm.copyToRealmOrUpdate(settingsState);

        }
    }

    /**
     * Work items go through saveFilters with type, state, sort_by and direction. The varargs order
     * only decides the order in which the fields are processed; each field touches its own rows,
     * so the result is the same in any order.
     */
    static void saveWorkItemsFilters(Realm realm, Map<String, Object> preference) {
        saveFilters(
                realm,
                preference,
                Documents.WORK_ITEMS,
                SettingsFieldKeys.TYPE,
                SettingsFieldKeys.STATE,
                SettingsFieldKeys.SORT_BY,
                SettingsFieldKeys.DIRECTION
        );
    }

    // Each field holds either a single flag or a map from field value to flag.
    private static void saveFilters(Realm realm, Map<String, Object> preference, String type, String...field){
        // Applies the map to one document's rows field by field. A field in the varargs but
        // missing from the map is skipped, and a map key that is not in the varargs is ignored, so
        // the caller's list decides what can change. With no fields passed, the loop does nothing.
        for (String aField : field) {
            if (preference.containsKey(aField)) {
                // The query narrows to this document and this field name; if the defaults were
                // never seeded it returns nothing and the field changes no rows.
                RealmResults<Setting> settings = realm.where(Setting.class)
                        .equalTo("domain", COLLECTION_NAME)
                        .equalTo("type", type)
                        .equalTo("fieldName", aField)
                        .findAll();

                // The value's shape is checked for each field at run time. Example: {show_only_my:
                // true} sets every show_only_my row active whatever its value.
                if (preference.get(aField) instanceof Boolean) {
                    for (Setting setting : settings) {
                        setting.setIsActive((Boolean) preference.get(aField));
                    }
                } else {
                    // Any value that is neither a Boolean nor a Map fails this cast with
                    // ClassCastException.
                    Map<String, Boolean> valuesMap = (Map<String, Boolean>) preference.get(aField);

                    for (Setting setting : settings) {
                        // Example on work items: {state: {activated: true}} sets activated active,
                        // and completed, paused and pending, absent from the map, fall back to
                        // false through getOrDefault.
                        setting.setIsActive(valuesMap.getOrDefault(setting.getFieldValue(), false));
                    }
                }

                // The edited live results are handed back to Realm, which matches each row by
                // primary key, so the flag changes are kept in the same transaction.
                realm.copyToRealmOrUpdate(settings);
            }
        }
    }

    /**
     * Document names stored in the type column of each Setting row. setupDefaults and
     * setActiveFilters dispatch on exactly these eight strings, and existsSettings queries by
     * them. As interface fields they are implicitly public static final.
     */
    public interface Documents {
        String ARCHIVED_WORK_ITEM = "archived_work_item";
        String PERSONAL_FIELD_REPORTS = "personal_field_reports";
        String PERSONAL_REPORTS = "personal_reports";
        String PROJECTS = "projects";
        String WORK_ITEM_FIELD_REPORTS = "work_item_field_reports";
        String WORK_ITEM_REPORTS = "work_item_reports";
        String WORK_ORDERS = "work_orders";
        String WORK_ITEMS = "work_items";
    }

    /**
     * Field names stored in the fieldName column and used as the top-level keys of the map given
     * to setActiveFilters; each save method reads only the keys it queries for.
     */
    public interface SettingsFieldKeys {
        String DIRECTION = "direction";
        String GROUP_BY = "group_by";
        String SHOW_ONLY_MY = "show_only_my";
        String SORT_BY = "sort_by";
        String STATE = "state";
        String TYPE = "type"; // Report type (Article, Time, Expense, etc.) or Work Item type (Project, Work Order)
    }

    /**
     * Option values used in default rows and as the inner keys of the per-field maps. Several
     * share a string: REPORT_TYPE and TYPE are both "type", and STATE equals
     * SettingsFieldKeys.STATE, so rows are told apart by field name, never by this value alone.
     */
    public interface SettingsKeys {
        String ACTIVATED = "activated";
        String ARTICLE = "article";
        String ASCENDING = "ascending";
        String COMPLETED = "completed";
        String DATE = "date";
        String DESCENDING = "descending";
        String EXPENSE = "expense";
        String PAUSED = "paused";
        String PENDING = "pending";
        /**
         * Lists the two direction values, ascending first.
         */
        String[] DIRECTION = {ASCENDING, DESCENDING};
        String PROJECT = "project";
        String REPORT_TYPE = "type"; // Group-by and sort-by option for the type
        String SERIAL_NUMBER = "serial_number";
        String SMART = "smart";
        /**
         * Rows and incoming maps use the string "starts_at"; matching is done on this value.
         */
        String START_AT = "starts_at";
        String STATE = "state";
        String TIME = "time";
        String TITLE = "title";
        String TRAVEL = "travel";
        String TYPE = "type";
        String UPDATED_AT = "updated_at";
        String USER = "user";
        String WORK_ORDER = "work_order";
        /**
         * Five report type values in article, expense, time, travel, smart order; SMART appears
         * here but in none of the default rows this class creates itself.
         */
        String[] WORK_ITEM_REPORTS_TYPE = {ARTICLE, EXPENSE, TIME, TRAVEL, SMART};
        /**
         * Three grouping values for work item reports: date, "type" through REPORT_TYPE, and user.
         */
        String[] WORK_ITEM_REPORTS_GROUP_BY = {DATE, REPORT_TYPE, USER};
    }
}
