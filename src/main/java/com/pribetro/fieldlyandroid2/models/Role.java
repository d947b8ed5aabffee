/*
 * Holds a role's id and title. Gson fills these from the JSON keys given in SerializedName, and
 * the class implements Parcelable so a Role can be put into and read back from a Parcel.
 */
package com.pribetro.fieldlyandroid2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A role the user can report under on a work item ("roles" endpoint); handed between screens as a
 * Parcelable.
 */
public class Role implements Parcelable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;

    public Role() {
    }

    protected Role(Parcel in) {
        // Reads the fields in the order writeToParcel writes them. readValue and writeValue carry
        // a null id, which readInt and writeInt cannot.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a Role, or an array of them, from a Parcel.
     */
    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            return new Role(in);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
