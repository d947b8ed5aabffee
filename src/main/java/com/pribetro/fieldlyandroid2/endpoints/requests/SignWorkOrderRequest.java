/*
 * Public-field body for signing a work order: signer name and email, url, device, coordinates and
 * IP details.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class SignWorkOrderRequest {
    public String name;
    public String email;
    public String url;
    public String device;
    public double latitude;
    public double longitude;
    public String ip_location;
    public String ip;
}
