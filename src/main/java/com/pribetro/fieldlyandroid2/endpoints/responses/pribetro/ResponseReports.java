/*
 * Holds reports with a total and a code. clearReportedAtTime can normalise the reports, and
 * saveReportsToRealm writes them to the default Realm, optionally after deleting all stored
 * reports.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Report;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ResponseReports {
    private Integer total;
    private Integer code;
    private List<Report> reports;

    public List<Report> getReports() {
        return reports;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Overwrites each report's reported-at value with its reported-on value. Call it before
     * saveReportsToRealm, because the save copies the objects as they stand at that moment. Throws
     * if reports is null.
     */
    public void clearReportedAtTime() {
        reports.forEach(r -> r.setReportedAt(r.getReportedOn()));
    }

    public void saveReportsToRealm(Boolean clearFirst) {
        try (Realm realm = Realm.getDefaultInstance()) {

            // clear previous reports list
            if(clearFirst) {
                final RealmResults<Report> prevReports =
                        realm.where(Report.class).findAll();
                realm.executeTransaction(r -> {
                    prevReports.deleteAllFromRealm();
                });
            }

            // save new list
            realm.executeTransaction(r -> {
                for(Report report : reports) {
                    r.copyToRealmOrUpdate(report);
                }
            });
        }
    }
}
