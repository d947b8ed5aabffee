/*
 * Gson-serialized request body for creating a client, with one subclass per client kind. Each
 * subclass fixes the "ctype" value in its call to the superclass constructor, so callers choose
 * the kind by picking the subclass rather than passing a type string. Shared contact, tag and
 * postal location fields live in the base class.
 */
package com.pribetro.fieldlyandroid2.api.client

import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemRequest
import com.google.gson.annotations.SerializedName

sealed class NewClientRequest(
    val title: String,
    @SerializedName("ctype")
    val type: String,
    @SerializedName("serial_number_id")
    val serialNumberId: Int?,
    val phone: String,
    val email: String,
    @SerializedName("tag_list")
    val tagList: List<String>,
    @SerializedName("postal_location")
    val location: WorkItemRequest.Location
) {
    /**
     * Sends "individual" as ctype; registration_number carries the personal number, and the
     * post-tax discount type may be null.
     */
    class Private(
        title: String,
        serialNumberId: Int?,
        @SerializedName("registration_number")
        val personalNumber: String,
        @SerializedName("post_tax_discount_type")
        val postTaxDiscountType: String?,
        phone: String,
        email: String,
        tagList: List<String>,
        location: WorkItemRequest.Location
    ): NewClientRequest(
        title = title,
        type = "individual",
        serialNumberId = serialNumberId,
        phone = phone,
        email = email,
        tagList = tagList,
        location = location
    )

    /**
     * Sends "company" as ctype, reusing the registration_number key for the organisation number,
     * and requires a VAT number.
     */
    class Organisation(
        title: String,
        serialNumberId: Int?,
        @SerializedName("registration_number")
        val organisationNumber: String,
        @SerializedName("vat_number")
        val vatNumber: String,
        phone: String,
        email: String,
        tagList: List<String>,
        location: WorkItemRequest.Location
    ): NewClientRequest(
        title = title,
        type = "company",
        serialNumberId = serialNumberId,
        phone = phone,
        email = email,
        tagList = tagList,
        location = location
    )
}
