/*
 * SerialNumberTemplatesCounts is a Realm record holding per-document-kind counters for
 * serial-number templates. Its constructor assigns the id itself, one past the highest id
 * currently stored. Some getters turn null counters into 0.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SerialNumberTemplatesCounts extends RealmObject {

    @PrimaryKey
    private Integer id;
    private Integer workorder;
    private Integer client;
    private Integer project;
    private Integer quote;
    private Integer invoice;

    /**
     * For example, if ids 1 to 4 are stored, max returns 4 and the id becomes 5; with no rows, max
     * returns null and the id is 1. The try-with-resources block closes the instance it opened.
     */
    public SerialNumberTemplatesCounts ()
    {
        // Next id after the highest stored one
        Number currentIdNum;
        try (Realm realm = Realm.getDefaultInstance()) {
            currentIdNum = realm.where(SerialNumberTemplatesCounts.class).max(Fields.ID);
        }
        int nextId;
        if(currentIdNum == null) {
            nextId = 1;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        this.id = nextId;
    }
    /**
     * Unlike the client and project getters, this one returns null when the counter is unset.
     */
    public Integer getWorkordersTemplateCounter() {return this.workorder;}
    public Integer getClientsTemplateCounter() {return this.client != null ? this.client: 0;}
    public int getProjectTemplatesCounter() {return this.project != null ? this.project : 0;}

    /**
     * These are the Realm field names for queries; ID is what the constructor's max lookup uses.
     */
    public interface Fields {
        String WORKORDER = "workorder";
        String CLIENT = "client";
        String ID = "id";
        String PROJECT = "project";
        String QUOTE = "quote";
        String INVOICE = "invoice";
    }
}
