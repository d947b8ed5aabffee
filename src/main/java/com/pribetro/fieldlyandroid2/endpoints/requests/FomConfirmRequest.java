/*
 * Body that confirms one item for a device: token, model, operation, timestamp and id, all set
 * once in the constructor, with platform fixed to "android".
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class FomConfirmRequest {

    private String platform = "android";
    private String device_token;
    private String model;
    private String operation;
    private String timestamp;
    private int id;

    private FomConfirmRequest() {
    }

    public FomConfirmRequest(String device_token, String model, String operation, String timestamp, int id) {
        this.device_token = device_token;
        this.model = model;
        this.operation = operation;
        this.timestamp = timestamp;
        this.id = id;
    }

}
