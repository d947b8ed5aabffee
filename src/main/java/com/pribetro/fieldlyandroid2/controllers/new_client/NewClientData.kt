/*
 * Turns a new client's general details and location into a NewClientRequest for the client API.
 * GeneralInfo holds a TypeData that is either an organisation or a private person, and toRequest
 * picks the matching request subtype from it. Both branches copy the shared contact fields, and
 * the location values are then written into the request afterwards.
 */
package com.pribetro.fieldlyandroid2.controllers.new_client

import com.pribetro.fieldlyandroid2.api.client.NewClientRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemRequest
import com.pribetro.fieldlyandroid2.fragments.location.LocationData

data class NewClientData(
    val generalInfo: GeneralInfo,
    val location: LocationData
) {

    data class GeneralInfo(
        val serialNumberId: Int,
        val name: String,
        val typeData: TypeData,
        val phone: String,
        val email: String,
        val tags: String
    ) {

        /**
         * Because TypeData is sealed, the when in toRequest covers both subtypes without an else
         * branch, and adding a subtype makes that when fail to compile until it gets a branch.
         */
        sealed class TypeData {

            data class Organisation(
                val organisationNumber: String,
                val vatNumber: String
            ) : TypeData()

            data class Private(
                val personalNumber: String,
                val workType: WorkType
            ) : TypeData() {

                /**
                 * The value goes straight into postTaxDiscountType, so ROT sends "rot" and RUT
                 * sends "rut".
                 */
                enum class WorkType(val value: String?) {
                    ROT("rot"),
                    RUT("rut"),
                    /**
                     * OTHER has no value, so post_tax_discount_type is sent as null.
                     */
                    OTHER(null)
                }
            }

        }

    }

    fun toRequest(): NewClientRequest {
        // The when binds typeData to data so that each branch can read its subtype's fields
        // through the smart cast.
        val request = when (val data = generalInfo.typeData) {
            is GeneralInfo.TypeData.Private -> NewClientRequest.Private(
                title = generalInfo.name,
                // Only positive serial number ids are sent; otherwise none
                serialNumberId = if (generalInfo.serialNumberId > 0) {
                    generalInfo.serialNumberId
                } else {
                    null
                },
                personalNumber = data.personalNumber,
                postTaxDiscountType = data.workType.value,
                phone = generalInfo.phone,
                email = generalInfo.email,
                tagList = generalInfo.tags.split(','),
                location = WorkItemRequest.Location()
            )

            is GeneralInfo.TypeData.Organisation -> NewClientRequest.Organisation(
                title = generalInfo.name,
                serialNumberId = if (generalInfo.serialNumberId > 0) {
                    generalInfo.serialNumberId
                } else {
                    null
                },
                organisationNumber = data.organisationNumber,
                vatNumber = data.vatNumber,
                phone = generalInfo.phone,
                email = generalInfo.email,
                tagList = generalInfo.tags.split(','),
                location = WorkItemRequest.Location()
            )
        }

        // Each branch starts with an empty WorkItemRequest.Location, and this single block fills
        // it for either request type, so location fields are set in one place only.
        request.location.apply {
            address = location.address
            zipcode = location.zipCode
            city = location.city
            state = location.state
            country_id = location.countryId
            latitude = location.latitude
            longitude = location.longitude
        }

        return request
    }

}
