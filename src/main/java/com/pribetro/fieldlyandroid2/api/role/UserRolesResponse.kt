/*
 * Gson-mapped list of the user's role names, read from the "data" key.
 */
package com.pribetro.fieldlyandroid2.api.role

import com.google.gson.annotations.SerializedName

class UserRolesResponse(
    @SerializedName("data")
    val roles: ArrayList<String>
) {
}
