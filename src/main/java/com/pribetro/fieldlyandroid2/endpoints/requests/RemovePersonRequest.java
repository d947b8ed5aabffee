/*
 * Body holding only a type string for a removal call.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class RemovePersonRequest {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

}
