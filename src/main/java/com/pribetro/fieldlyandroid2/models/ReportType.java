/*
 * ReportType is a Realm-stored report type with a title, a description and a type string.
 * getReportTypes returns detached copies filtered by that type string and sorted by title.
 * getReportType returns a live object from an open default instance. cleanTypes deletes every
 * stored ReportType in one transaction.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class ReportType extends RealmObject {

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        // The description is stored in the field "desc", so queries on it must use that name.
        return desc;
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    public void setReportType(String reportType) {
        this.report_type = reportType;
    }

    public String getTimeCode() {
        return this.timecode;
    }

    @PrimaryKey private Integer id;

    private String title;

    private String desc;

    /**
     * This is the field that getReportTypes filters on through Fields.TYPE.
     */
    private String report_type;

    private String timecode;

    public static ArrayList<ReportType> getReportTypes(String reportTypeId) {


        Realm realm = Realm.getDefaultInstance();
        // Only rows whose report_type equals the argument exactly are kept, ordered by title.
        RealmResults<ReportType> results = realm
                .where(ReportType.class)
                .equalTo(Fields.TYPE, reportTypeId)
                .sort(Fields.TITLE)
                .findAll();

        ArrayList<ReportType> list = new ArrayList<>();
        // The results are copied before the close below, because managed objects become unusable
        // once their instance is closed.
        list.addAll(realm.copyFromRealm(results));
        realm.close();
        return list;
    }

    public static ReportType getReportType(int reportID) {
        // findFirst returns null when no row has this id.
        ReportType type = Realm.getDefaultInstance().where(ReportType.class).equalTo(Fields.ID, reportID).findFirst();
        return type;
    }
    public static void cleanTypes () {
        Realm realm =  Realm.getDefaultInstance();
        RealmResults<ReportType> results = realm.where(ReportType.class).findAll();
        // The delete has to run inside a transaction, and executeTransaction commits it, or
        // cancels it if the lambda throws.
        realm.executeTransaction(realm1 -> {
            // Delete all matches
            results.deleteAllFromRealm();
        });
        realm.close();
    }
    public interface Fields {
        String TITLE = "title";
        String TYPE ="report_type";
        String ID = "id";
    }

}
