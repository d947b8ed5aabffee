/*
 * Holds only the code string returned when a ledger is fetched.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

public class ResponseFetchLedger {
    private String code;

    public String getCode() {
        return code;
    }
}
