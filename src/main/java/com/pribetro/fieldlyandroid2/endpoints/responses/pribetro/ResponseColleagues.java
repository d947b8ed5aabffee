/*
 * Stores the employee list from a response as Person rows in the default Realm. With clearFirst
 * true, every stored Person is deleted first, including rows that ResponseSearchColleagues saved.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Person;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ResponseColleagues {
    private Integer code;
    private ArrayList<Person> employees;

    public void saveColleaguesToRealm(Boolean clearFirst) {
        try (Realm realm = Realm.getDefaultInstance()) {

            // Passing null for clearFirst throws NullPointerException when it is unboxed.
            if(clearFirst) {
                final RealmResults<Person> colleagues =
                        realm.where(Person.class).findAll();
                realm.executeTransaction(r -> {
                    colleagues.deleteAllFromRealm();
                });
            }

            realm.executeTransaction(r -> {
                for(Person colleague : employees) {
                    r.copyToRealmOrUpdate(colleague);
                }
            });
        }
    }
}
