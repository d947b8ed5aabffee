/*
 * Plain object, not stored in Realm, filled by Gson from JSON, that records whether its ledger
 * status was changed locally.
 */
package com.pribetro.fieldlyandroid2.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LedgerUser {

    private Integer id;

    @SerializedName("full_name")
    private String fullname;

    private Integer account_id;

    private String email;

    private String phone;

    private String account_title;

    private String ledger_status;

    private Date created_at;

    private Boolean mStatusChanged = false;

    public String getFullName() {
        return fullname;
    }

    public String getAccountTitle() {
        return account_title;
    }

    public Boolean isOut() {
        // Throws NullPointerException when no status is set; only the exact value out gives true.
        return ledger_status.equals("out");
    }

    public void setStatus(String status) {
        ledger_status = status;
        // Set on every call, even when the new status equals the old one.
        mStatusChanged = true;
    }

    public Boolean isStatusChanged() {
        return mStatusChanged;
    }
}
