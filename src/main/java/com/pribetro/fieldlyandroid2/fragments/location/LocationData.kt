/*
 * Holds optional address and coordinate parts of a location; it counts as empty only when every
 * field is null.
 */
package com.pribetro.fieldlyandroid2.fragments.location

data class LocationData(
    val address: String?,
    val zipCode: String?,
    val city: String?,
    val state: String?,
    val countryId: String?,
    val latitude: Double?,
    val longitude: Double?
) {
    /**
     * An empty string or a zero coordinate still counts as present here.
     */
    fun isNotEmpty(): Boolean {
        return address != null || zipCode != null || city != null || state != null || countryId != null || latitude != null || longitude != null
    }

    fun isEmpty(): Boolean {
        return !isNotEmpty()
    }
}
