/*
 * Wraps a list of locations together with total and code, and can upsert the locations into the
 * default Realm without removing locations already stored.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Location;

import io.realm.Realm;

import java.util.List;

public class ResponseLocations {
    private Integer total;
    private Integer code;
    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCode() {
        return code;
    }

    public void saveLocationsToRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // If locations is null the loop throws, and the transaction is cancelled with nothing
            // written.
            realm.executeTransaction(r -> {
                for(Location location : locations) {
                    r.copyToRealmOrUpdate(location);
                }
            });
        }
    }
}
