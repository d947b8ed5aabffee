/*
 * Holds the fields describing a document to attach, all optional and null until set.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests

class UploadDocumentRequest {
    var attachable_id: Int? = null
    var attachable_type: String? = null
    var title: String? = null
    var parent_id: Int? = null
    var url: String? = null
}
