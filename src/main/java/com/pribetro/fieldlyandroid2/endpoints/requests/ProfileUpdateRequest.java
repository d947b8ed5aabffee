/*
 * Body for a profile update. Top-level setters fill the name, email, phones, department and mobile
 * visibility. The address setters write into the nested UserLocation, which exists from
 * construction, so those setters never hit a null location.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class ProfileUpdateRequest {

    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    private String phone_2;
    private Integer current_department_id;
    private UserLocation location = new UserLocation();
    private Boolean phone_2_visible_in_mobile;

    public void setFirstName(String firstName) {
        this.firstname = firstName;
    }

    public void setLastName(String lastName) {
        this.lastname = lastName;
    }

    public void setCurrentDepartmentId(Integer current_department_id) {
        this.current_department_id = current_department_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone2(String phone) {
        this.phone_2 = phone;
    }

    public void setAddress(String address) {
        this.location.address = address;
    }

    public void setZipCode(String zipcode) {
        this.location.zipcode = zipcode;
    }

    public void setCity(String city) {
        this.location.city = city;
    }

    public void setState(String state) {
        this.location.state = state;
    }

    /**
     * The country value goes into country_id.
     */
    public void setCountry(String country) {
        this.location.country_id = country;
    }

    public void setLatitude(Float latitude) {
        this.location.latitude = latitude;
    }

    public void setLongitude(Float longitude) {
        this.location.longitude = longitude;
    }

    /**
     * Stores the value unchanged into phone_2_visible_in_mobile; no inversion is made here,
     * whatever the method name suggests.
     */
    public void setHideMyMobileNumber(Boolean value) {
        this.phone_2_visible_in_mobile = value;
    }

    /**
     * Inner (non-static) class, so each instance is tied to the ProfileUpdateRequest that created
     * it; its private fields are filled from the outer class's setters.
     */
    public class UserLocation {
        private String address;
        private String address_full;
        private String city;
        private String state;
        private String country_id;
        private String zipcode;
        private Float latitude;
        private Float longitude;
    }

}
