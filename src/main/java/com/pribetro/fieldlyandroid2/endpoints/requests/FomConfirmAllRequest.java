/*
 * Body carrying a device token, with platform fixed to "android" for every instance.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class FomConfirmAllRequest {

    private String platform = "android";
    private String device_token;

    private FomConfirmAllRequest() {
    }

    public FomConfirmAllRequest(String device_token) {
        this.device_token = device_token;
    }

}
