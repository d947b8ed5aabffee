/*
 * Public-field body with a title, url and coordinates for signing a project.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class SignProjectRequest {
    public String title;
    public String url;
    public double latitude;
    public double longitude;
}
