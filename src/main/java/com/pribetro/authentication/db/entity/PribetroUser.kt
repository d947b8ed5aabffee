/*
 * A user record that is at once a Room row keyed by id, a Gson target for the snake_case JSON keys
 * named on each field, and a Parcelable. Parcel support pairs writeToParcel with the Parcel
 * constructor, reached through CREATOR, and both walk the same eight fields in the same order.
 * Only the two tokens are mutable.
 */
package com.pribetro.authentication.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
data class PribetroUser(
    @PrimaryKey
    @SerializedName(value = "id")
    val id: Long,
    @SerializedName(value = "account_id")
    val accountId: Long,
    @SerializedName(value = "access_token") var accessToken: String,
    @SerializedName(value = "refresh_token") var refreshToken: String?,
    @SerializedName(value = "firstname")
    val firstName: String,
    @SerializedName(value = "lastname")
    val lastName: String,
    @SerializedName(value = "full_name")
    val fullName: String,
    @SerializedName(value = "email")
    val email: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PribetroUser> {
        override fun createFromParcel(parcel: Parcel): PribetroUser {
            return PribetroUser(parcel)
        }

        override fun newArray(size: Int): Array<PribetroUser?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; refreshToken alone may be
     * null, and a null in any other string throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(accountId)
        parcel.writeString(accessToken)
        parcel.writeString(refreshToken)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fullName)
        parcel.writeString(email)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
