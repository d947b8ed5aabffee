/*
 * Realm model for a client's postal address, keyed by an integer id; Gson maps address_full and
 * country_id onto the camel-case fields.
 */
package com.pribetro.fieldlyandroid2.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PostalLocation : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    @SerializedName("address_full")
    var addressFull: String? = null
    var address: String? = null
    var city: String? = null
    @SerializedName("country_id")
    var countryId: String? = null
    /**
     * These are boxed so the coordinates can be absent.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var state: String? = null
    var zipcode: String? = null
}
