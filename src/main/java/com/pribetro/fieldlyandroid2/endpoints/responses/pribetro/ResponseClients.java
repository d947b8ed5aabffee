/*
 * Holds found clients and a public total. saveClientsToRealm inserts or updates each client in the
 * default Realm inside one transaction and leaves other stored clients untouched.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Client;

import io.realm.Realm;

import java.util.ArrayList;

public class ResponseClients {
    public Integer total;
    private ArrayList<Client> clients;

    public ArrayList<Client> getFoundClients() {
        return clients;
    }

    public void saveClientsToRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(r -> {
                for (Client client : clients) {
                    r.copyToRealmOrUpdate(client);
                }
            });
        }
    }
}
