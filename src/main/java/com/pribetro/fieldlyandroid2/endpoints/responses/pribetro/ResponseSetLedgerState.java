/*
 * Holds only the id returned after a ledger state change.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

public class ResponseSetLedgerState {
    private Integer id;

    public Integer getId() {
        return id;
    }
}
