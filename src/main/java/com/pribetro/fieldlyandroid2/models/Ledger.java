/*
 * Holds ledger rows in Realm, keyed by id, with site, title, location, time span and an entry
 * type. getMyLedgers returns detached copies of every ledger and closes its Realm instance;
 * getLedger returns the managed row for one id, or null, from an instance it leaves open.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;

public class Ledger extends RealmObject {
    
    public interface Field {
        String ID = "id";
    }

    /**
     * Values expected in entry_type; setEntryType stores any string without checking it against
     * these.
     */
    public interface EntryType {
        String IN = "in";
        String OUT = "out";
    }

    @PrimaryKey
    public Integer id;

    private String site_id_number;

    private String title;

    private String location;

    private Date starts_at;

    private Date ends_at;

    private String entry_type;

    public Integer getId() { return this.id; }
    public String getTitle() { return this.title; }
    public String getSiteIdNumber() { return this.site_id_number; }
    public String getLocation() { return this.location; }

    public String getEntryType() {
        return entry_type;
    }

    public void setEntryType(String entryType) {
        entry_type = entryType;
    }

    /**
     * @return List of all ledgers
     */
    public static ArrayList<Ledger> getMyLedgers() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Ledger> myLedgers = realm.where(Ledger.class)
                .findAll();
        ArrayList<Ledger> ledgersArrayList = new ArrayList<>();
        // copyFromRealm detaches the rows before close, so the list stays readable after the
        // instance is closed.
        ledgersArrayList.addAll(realm.copyFromRealm(myLedgers));
        realm.close();
        return ledgersArrayList;
    }

    /**
     * @param id
     *            Ledger id
     * @return Ledger object
     */
    public static Ledger getLedger(Integer id) {
        Realm realm = Realm.getDefaultInstance();
        Ledger ledger = realm.where(Ledger.class).equalTo(Field.ID, id)
                .findFirst();
        return ledger;
    }
}
