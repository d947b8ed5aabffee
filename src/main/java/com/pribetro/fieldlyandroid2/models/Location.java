/*
 * Stores addresses with optional coordinates as Realm rows keyed by id, with a getter and setter
 * for each field. getLocations returns detached copies of all locations and closes its Realm
 * instance; getLocation returns one managed row by id. toString yields the full address text.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

/**
 * Location model
 *
 */
public class Location extends RealmObject {

    public interface Fields {
        String ID = "id";
    }

    @PrimaryKey
    private Integer id;

    private String address;

    private String address_full;

    private String city;

    private String zipcode;

    private String state;

    private String country_id;

    private Float latitude;

    private Float longitude;

    /**
     * Coordinates start as null rather than zero, so a location without a position is
     * distinguishable from one at latitude 0, longitude 0.
     */
    public Location() {
        setLatitude(null);
        setLongitude(null);
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressFull() {
        return this.address_full;
    }

    public void setAddressFull(String addressFull) {
        this.address_full = addressFull;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return this.zipcode;
    }

    public void setZipCode(String zipCode) {
        this.zipcode = zipCode;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * getCountry and setCountry read and write the country_id field.
     */
    public String getCountry() {
        return this.country_id;
    }

    public void setCountry(String country) {
        this.country_id = country;
    }

    public Float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    /**
     * @return All saved locations
     */
    public static ArrayList<Location> getLocations() {
        Realm realm = Realm.getDefaultInstance();
        // The finally block closes the instance even if the query or copy throws; copyFromRealm
        // detaches the rows first so the returned list stays valid after close.
        try {
            RealmResults<Location> realmResult = realm.where(Location.class)
                    .findAll();
            ArrayList<Location> result = new ArrayList<>();
            result.addAll(realm.copyFromRealm(realmResult));
            return result;
        } finally {
            realm.close();
        }
    }

    /**
     * @param id
     *            Location id
     * @return Location object
     */
    public static Location getLocation(Integer id) {
        Realm realm = Realm.getDefaultInstance();
        // Returns null when no row has this id; the managed result belongs to the instance opened
        // here, which is not closed.
        Location location = realm.where(Location.class)
                .equalTo(Fields.ID, id).findFirst();
        return location;
    }

    @Override
    public String toString() {
        // Returns null when the full address was never set.
        return this.address_full;
    }

}
