/*
 * Room table of an address with city, zip code, state, country and latitude/longitude, filled by
 * Gson from the snake_case JSON keys named on each field; id is the primary key.
 */
package com.pribetro.authentication.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(foreignKeys = [
    ForeignKey(
        entity = PribetroUser::class,
        parentColumns = ["account_id"],
        childColumns = ["user_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class UserLocation(
    @PrimaryKey @SerializedName(
        value = "id"
    ) val id: Long,
    @SerializedName(value = "address")
    val address: String,
    @SerializedName(value = "address_full")
    val addressFull: String,
    @SerializedName(value = "city")
    val city: String,
    @SerializedName(value = "zipcode")
    val zipCode: String,
    @SerializedName(value = "state")
    val state: String,
    @SerializedName(value = "country_id")
    val countryCode: String,
    @SerializedName(value = "latitude")
    val latitude: Double,
    @SerializedName(value = "longitude")
    val longitude: Double
)
