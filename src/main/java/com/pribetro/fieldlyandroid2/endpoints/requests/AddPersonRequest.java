/*
 * Holds the body of an add-person call as mutable fields that Gson serializes. user_id, first_name
 * and last_name map to snake_case JSON keys, and the other fields keep their own names.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for adding a person to a work item: an existing user by user_id, or a new external
 * contact by its details. The type says which.
 */
public class AddPersonRequest {

    /**
     * The fields to fill depend on this value, so set it before sending.
     */
    private String type;
    /**
     * This is a boxed Integer so it can stay null when a new contact is added instead of an
     * existing user. By default Gson leaves null fields out of the JSON.
     */
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String phone;
    private String email;
    private String comment;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
