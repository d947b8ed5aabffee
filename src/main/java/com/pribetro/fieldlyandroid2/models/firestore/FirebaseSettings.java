/*
 * Maintains the report settings rows in Realm, all under the domain "settings" and told apart by a
 * document type for time, travel or article reports. Each setup method replaces one type's rows
 * with a fixed set of defaults whose labels and text colour come from the application's resources,
 * and setupDefaults picks the method by document name. existsSettings tells whether any row of a
 * type is stored. setActiveSetting marks one row of a type active from the parameters of a changed
 * document and can write a new mode onto it.
 */
package com.pribetro.fieldlyandroid2.models.firestore;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.models.Setting;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

public class FirebaseSettings {

    /**
     * Domain value written into every Setting row here and matched by every query;
     * FirebaseUserSettings also compares collection names against it.
     */
    public static String COLLECTION_NAME = "settings";

    /**
     * An unrecognised name only logs an error and changes no rows.
     */
    public static void setupDefaults(String document){
        if(document.equals(Documents.TIME_REPORTS)){
            setupTimeReportsDefaults();
        }
        else if(document.equals(Documents.TRAVEL_REPORTS)) {
            setupTravelReportsDefaults();
        }
        else if(document.equals(Documents.ARTICLE_REPORTS)){
            setupArticleReportsDefaults();
        }
        else
            Timber.e("Not recognized document:" + document);
    }

    /**
     * Counts the rows of this domain and type and returns true when at least one exists, so a type
     * never set up returns false; the instance is closed before returning.
     */
    public static boolean existsSettings(String document){
        try (Realm instance = Realm.getDefaultInstance()) {
            long count = instance.where(Setting.class)
                    .equalTo("domain", COLLECTION_NAME)
                    .equalTo("type", document)
                    .findAll()
                    .size();

            return count > 0;
        }
    }

    /**
     * Package-private form that resets the time report defaults and then the travel report
     * defaults, each in its own transaction; article report defaults are not reset here.
     */
    static void setupDefaults(){
        setupTimeReportsDefaults();
        setupTravelReportsDefaults();
    }

    public interface Documents {
        String TIME_REPORTS = "time_reports";
        String TRAVEL_REPORTS = "travel_reports";
        String ARTICLE_REPORTS = "article_reports";
    }

    /**
     * Key name passed into each default Setting row.
     */
    public interface SettingsKeys {
        String TYPE = "type";
        String MODE = "mode";
    }

    /**
     * The delete and the inserts share one transaction, so if anything throws, Realm cancels it
     * and the old time report rows stay in place.
     */
    public static void setupTimeReportsDefaults(){
        try (Realm instance = Realm.getDefaultInstance()) {
            instance.executeTransaction(realm -> {
            realm.where(Setting.class).equalTo("domain", COLLECTION_NAME).equalTo("type", Documents.TIME_REPORTS).findAll().deleteAllFromRealm();

            // The application context supplies the label strings and the text colour of each row.
            Context application = PribetroApplication.getContext();

            // The field values startEndTime, hoursMinutes and startStop are what setActiveSetting
            // compares against the "type" parameter.
            realm.copyToRealmOrUpdate(new Setting(FirebaseSettings.COLLECTION_NAME, FirebaseSettings.Documents.TIME_REPORTS, false, "single", application.getString(R.string.settings_report_time_start_end),
                    SettingsKeys.TYPE, "startEndTime", false, ContextCompat.getColor(application, R.color.pribetro_text_font_color)));
            realm.copyToRealmOrUpdate(new Setting(FirebaseSettings.COLLECTION_NAME, FirebaseSettings.Documents.TIME_REPORTS, true, "single", application.getString(R.string.settings_report_time_hours_minutes),
                    SettingsKeys.TYPE, "hoursMinutes", true, ContextCompat.getColor(application, R.color.pribetro_text_font_color)));
            realm.copyToRealmOrUpdate(new Setting(FirebaseSettings.COLLECTION_NAME, FirebaseSettings.Documents.TIME_REPORTS, false, "single", application.getString(R.string.settings_report_time_start_stop),
                    SettingsKeys.TYPE, "startStop", false, ContextCompat.getColor(application, R.color.pribetro_text_font_color)));
            });
        }
    }

    public static void setupTravelReportsDefaults(){
        try (Realm instance = Realm.getDefaultInstance()) {
            instance.executeTransaction(realm -> {
            realm.where(Setting.class).equalTo("domain", COLLECTION_NAME).equalTo("type", Documents.TRAVEL_REPORTS).findAll().deleteAllFromRealm();

            Context application = PribetroApplication.getContext();
            // Travel reports get two rows, with field values startAddressEndAddress and
            // kilometers.
            realm.copyToRealmOrUpdate(new Setting(FirebaseSettings.COLLECTION_NAME, FirebaseSettings.Documents.TRAVEL_REPORTS, true, "single", application.getString(R.string.settings_report_travel_start_end_address),
                    SettingsKeys.TYPE, "startAddressEndAddress", true, ContextCompat.getColor(application, R.color.pribetro_text_font_color)));
            realm.copyToRealmOrUpdate(new Setting(FirebaseSettings.COLLECTION_NAME, FirebaseSettings.Documents.TRAVEL_REPORTS, true, "single", application.getString(R.string.settings_report_travel_km),
                    SettingsKeys.TYPE, "kilometers", false, ContextCompat.getColor(application, R.color.pribetro_text_font_color)));
            });
        }
    }

    public static void setupArticleReportsDefaults(){
        try (Realm instance = Realm.getDefaultInstance()) {
            instance.executeTransaction(realm -> {
            realm.where(Setting.class).equalTo("domain", COLLECTION_NAME).equalTo("type", Documents.ARTICLE_REPORTS).findAll().deleteAllFromRealm();

            Context application = PribetroApplication.getContext();
            // Article report rows carry field values "single" and "multi", which setActiveSetting
            // matches against the "mode" parameter.
            realm.copyToRealmOrUpdate(new Setting(FirebaseSettings.COLLECTION_NAME, FirebaseSettings.Documents.ARTICLE_REPORTS, false, "single", application.getString(R.string.settings_report_article_single),
                    SettingsKeys.TYPE, "single", true, ContextCompat.getColor(application, R.color.pribetro_text_font_color)));
            realm.copyToRealmOrUpdate(new Setting(FirebaseSettings.COLLECTION_NAME, FirebaseSettings.Documents.ARTICLE_REPORTS, false, "multi", application.getString(R.string.settings_report_article_multi),
                    SettingsKeys.TYPE, "multi", false, ContextCompat.getColor(application, R.color.pribetro_text_font_color)));
            });
        }
    }

    public static void setActiveSetting(String document, Map<String, Object> parameters){
        // Every type except article reports picks the row whose field value equals the "type"
        // parameter; e.g. {type: "startStop", mode: "x"} on time_reports makes only the startStop
        // row active with mode "x" and leaves the other rows inactive.
        if(!Documents.ARTICLE_REPORTS.equals(document)){
            String changedType = (String)parameters.get("type");
            String changedMode = (String)parameters.get("mode");

            try (Realm instance = Realm.getDefaultInstance()) {
                instance.executeTransaction(realm -> {
                // Sorted by id so rows are always visited in the same order.
                RealmResults<Setting> settings = realm.where(Setting.class)
                        .equalTo("domain", COLLECTION_NAME)
                        .equalTo("type", document)
                        .sort("id")
                        .findAll();

                for(Setting setting: settings) {
                    // A missing or unknown type matches no default row's field value, so every row
                    // ends up inactive.
                    setting.setIsActive(Objects.equals(setting.getFieldValue(), changedType));
                    // The mode is written only on the active row and only when the parameter is
                    // present.
                    if(setting.getIsActive() && changedMode != null){
                        setting.setMode(changedMode);
                    }
                }

                realm.copyToRealmOrUpdate(settings);
                });
            }
        }
        else{
            // Article reports select the active setting by its mode
            String selectedMode = (String)parameters.get("mode");
            // Both values are read from "mode", so the same value selects the row and becomes its
            // mode; e.g. {mode: "multi"} activates the multi row and writes "multi" as its mode.
            String changedMode = (String)parameters.get("mode");

            try (Realm instance = Realm.getDefaultInstance()) {
                instance.executeTransaction(realm -> {
                RealmResults<Setting> settings = realm.where(Setting.class)
                        .equalTo("domain", COLLECTION_NAME)
                        .equalTo("type", document)
                        .sort("id")
                        .findAll();

                for(Setting setting: settings) {
                    setting.setIsActive(Objects.equals(setting.getFieldValue(), selectedMode));
                    if(setting.getIsActive() && changedMode != null){
                        setting.setMode(changedMode);
                    }
                }

                realm.copyToRealmOrUpdate(settings);
                });
            }
        }
    }
}
