/*
 * Holds the serial number templates that Gson reads from the JSON "serial_number_templates" field.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro

import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate
import com.google.gson.annotations.SerializedName

data class ResponseSerialNumberTemplates(
    @SerializedName("serial_number_templates")
    val templates: List<SerialNumberTemplate>
)
