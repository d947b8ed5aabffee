/*
 * Carries the ledger users returned for an emergency list. Nothing here stores them; the getter
 * hands back the list as it was deserialized.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.LedgerUser;

import java.util.ArrayList;

public class ResponseEmergencyList {
    private Integer total;
    private Integer code;
    private ArrayList<LedgerUser> ledger_users;

    public ArrayList<LedgerUser> getEmergencyList() {
        return ledger_users;
    }
}
