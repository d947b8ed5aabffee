/*
 * Saves employees found by a search into the default Realm as Person rows.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Person;

import io.realm.Realm;

import java.util.ArrayList;

public class ResponseSearchColleagues {
    public Integer total;
    public ArrayList<Person> employees;

    public void saveFoundColleaguesToRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {

            // The transaction is asynchronous, so the method returns before the upsert commits and
            // gives callers no callback to learn when it finishes.
            realm.executeTransactionAsync(r -> {
                r.copyToRealmOrUpdate(employees);
            });
        }
    }
}
