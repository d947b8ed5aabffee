/*
 * Realm model for a work item's owner, keyed by an integer id, with Gson mapping the JSON key
 * full_name onto fullName.
 */
package com.pribetro.fieldlyandroid2.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Owner : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    @SerializedName("full_name")
    var fullName: String? = null
    var email: String? = null
    var phone: String? = null
    var company: String? = null
    var departments: String? = null
    var position: String? = null
}
