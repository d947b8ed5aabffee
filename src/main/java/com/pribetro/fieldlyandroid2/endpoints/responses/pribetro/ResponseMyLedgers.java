/*
 * Persists ledgers from a response into the default Realm, optionally deleting all stored ledgers
 * first so that the table mirrors the list.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Ledger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ResponseMyLedgers {
    private Integer total;
    private Integer code;
    private List<Ledger> ledgers;

    public void saveLedgersToRealm(Boolean clearFirst) {
        try (Realm realm = Realm.getDefaultInstance()) {

            // clear previous ledgers list
            if(clearFirst) {
                // The query runs outside the transaction, and its live results are deleted inside
                // it on the same Realm instance, which must stay open until then.
                final RealmResults<Ledger> prevLedgers =
                        realm.where(Ledger.class).findAll();
                realm.executeTransaction(r -> {
                    prevLedgers.deleteAllFromRealm();
                });
            }

            // save new list
            realm.executeTransaction(r -> {
                for(Ledger ledger : ledgers) {
                    r.copyToRealmOrUpdate(ledger);
                }
            });
        }
    }
}
