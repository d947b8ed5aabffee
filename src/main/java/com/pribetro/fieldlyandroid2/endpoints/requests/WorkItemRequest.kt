/*
 * Describes the body for creating or editing a work item. Both subclasses share every base field,
 * and only Create adds serial_number_id. The defaults are type "Project", empty strings and zero
 * ids, so a caller must set the needed values before sending.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests

sealed class WorkItemRequest {
    var title : String = ""
    var client_id : Int = 0
    var owner_id : Int = 0
    var starts_at : Long = 0
    var ends_at : Long = 0
    var object_number: String? = null
    var project_template : String = ""
    var parent_work_item_id : Int? = null
    var project_id : Int? = null
    var description : String = ""
    var type : String = "Project"
    var location : Location? = null
    var update_client_recursively: Boolean? = null
    var location_attributes : LocationAttributes? = null

    class Edit : WorkItemRequest()
    class Create : WorkItemRequest() {
        var serial_number_id: Int? = null
    }

    class Location {
        var address : String? = null
        var zipcode : String? = null
        var city : String? = null
        var state : String? = null
        var country_id : String? = null
        var latitude : Double? = null
        var longitude : Double? = null
    }

    class LocationAttributes {
        /**
         * Defaults to true, so a new LocationAttributes carries _destroy as true unless it is set
         * to false.
         */
        var _destroy : Boolean = true
    }
}
