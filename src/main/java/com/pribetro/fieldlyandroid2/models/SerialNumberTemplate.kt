/*
 * Models a numbering template with an id, title, prefix and the kind of record it numbers.
 */
package com.pribetro.fieldlyandroid2.models

import com.google.gson.annotations.SerializedName

data class SerialNumberTemplate(
        val id: Int,
        val title: String,
        val type: SerialNumberTemplate.Type,
        val prefix: String
) {

    /**
     * Gson reads each lowercase JSON string, such as workorder, into these constants.
     */
    enum class Type {
        @SerializedName("client")
        CLIENT,
        @SerializedName("invoice")
        INVOICE,
        @SerializedName("project")
        PROJECT,
        @SerializedName("quote")
        QUOTE,
        @SerializedName("workorder")
        WORK_ORDER
    }

}
