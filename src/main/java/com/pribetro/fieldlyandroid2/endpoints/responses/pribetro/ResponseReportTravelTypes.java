/*
 * Holds travel report types from a response and saves them to the default Realm, tagging each one
 * as a travel type. Clearing removes only stored types whose report_type equals the reportType
 * argument, so types of other report kinds survive.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.ReportType;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ResponseReportTravelTypes {
    private Integer total;
    private Integer code;
    private List<ReportType> travel_types;

    public List<ReportType> getTypes() {
        return travel_types;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCode() {
        return code;
    }

    public void saveTypesToRealm(Boolean clearFirst, String reportType) {
        try (Realm realm = Realm.getDefaultInstance()) {

            // clear previous list
            if(clearFirst) {
                final RealmResults<ReportType> prevTypes =
                        realm.where(ReportType.class).equalTo("report_type", reportType).findAll();
                realm.executeTransaction(r -> {
                    prevTypes.deleteAllFromRealm();
                });
            }

            // save new list
            realm.executeTransaction(r -> {
                for(ReportType type : travel_types) {
                    // Tagging happens before the copy, so the Realm row receives "travel" rather
                    // than whatever value the response held.
                    type.setReportType("travel");
                    r.copyToRealmOrUpdate(type);
                }
            });
        }
    }
}
