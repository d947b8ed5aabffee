/*
 * Records which modules exist as Realm rows whose only column, name, is also the primary key, so
 * each name is stored at most once. Type lists the known name values to compare against or store;
 * Field.NAME is the column name for queries.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Module extends RealmObject {

    public interface Field {
        String NAME = "name";
    }

    /**
     * Module name values; each constant is the exact string kept in name, for example PROJECT is
     * project.
     */
    public interface Type {
        String PROJECT = "project";
        String CHECKLIST = "checklist";
        String TEMPLATE = "template";
        String APPROVAL = "approval";
        String TIME_REPORT = "time_report";
        String TRAVEL_REPORT = "travel_report";
        String EXPENSE_REPORT = "expense_report";
        String CHANGE_ORDER = "change_order";
        String QUOTE = "quote";
        String INVOICE = "invoice";
        String FINANCIAL = "financial";
        String WORKORDER = "workorder";
        String SMART_ARTICLE = "smart_article";
        String SIGNATURE = "signature";
        String ARTICLE = "article";
        String SUBCONTRACTOR = "subcontractor";
        String DEPARTMENTS = "departments";
        String EXPORT = "export";
        String FORTNOX_INTEGRATION = "fortnox_integration";
        String ID06_BOX_INTEGRATION = "id06_box_integration";
        String GLOBAL_ENTITY = "global_entity";
        String CONSTRUCTION_DIARY = "construction_diary";
        String FIELD_REPORT = "field_report";
        String GROUP = "group";
        String GANTT = "gantt";
        String ATTACHMENT = "attachment";
        String LEDGER = "ledger";
        String SUBPROJECT = "subproject";
        String SUPPLIER_INVOICE = "supplier_invoice";
        String RECURING_WO = "recurring_wo";
        String OBJECT_NUMBER = "object_number";

    }

    @PrimaryKey
    private String name;

    public String getName() {
        return this.name;
    }

    /**
     * On a managed object Realm refuses to change the primary key, so the name must be set before
     * the object is stored.
     */
    public void setName(String name) {
        this.name = name;
    }


}
