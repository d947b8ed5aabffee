/*
 * Realm-persisted client record that Gson fills from JSON, with SerializedName mapping the
 * snake_case keys onto the camelCase properties. The class is open because Realm requires model
 * classes to be open.
 */
package com.pribetro.fieldlyandroid2.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Client: RealmObject() {

    /**
     * Realm primary key, so each id must be unique within the Client table.
     */
    @PrimaryKey
    var id: Int = 0

    var title: String = ""

    @SerializedName("serial_number")
    var serialNumber: String? = null

    @SerializedName("tag_list_string")
    var tagsList: String = ""

    @SerializedName("ctype")
    var clientType: String = ""

    var email: String? = null

    var phone: String? = null

    @SerializedName("postal_location")
    var postalLocation: PostalLocation? = null

    @SerializedName("registration_number")
    var registrationNumber: String? = null

    @SerializedName("vat_number")
    var vatNumber: String? = null

    @SerializedName("post_tax_discount_type")
    var postTaxDiscountType: String? = null

    /**
     * String keys for the id, title and serial number fields. SERIAL_NUMBER uses the JSON
     * spelling, not the property name.
     */
    interface Field {
        companion object {
            const val ID = "id"
            const val TITLE = "title"
            const val SERIAL_NUMBER = "serial_number"
        }
    }

}
