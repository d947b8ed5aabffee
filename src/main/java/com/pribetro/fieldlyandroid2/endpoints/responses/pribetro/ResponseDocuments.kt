package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro

import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Document

/**
 * Wraps a documents response; the attachments list is what gets saved.
 */
class ResponseDocuments (private val code: Int,
                                  private val attachments:ArrayList<Document>,
                                  private val total:Int)
{
    /**
     * Only top-level attachments are searched; an unknown id gives an empty list, and null gives
     * all.
     */
    fun getAttachmentsByParentDocumentId(parentDocumentId:Int?):List<Document> {
        val list: List<Document>
        // If we are trying to get attachments for a document
        if (parentDocumentId != null) {
            // Get that document's subdocuments
            list = attachments.firstOrNull { it.id == parentDocumentId }?.documents ?: emptyList()
        } else {
            // User is requesting all documents
            list = attachments
        }

        return list
    }

    /**
     * Highest id counts as last; an empty list gives false.
     */
    fun hasLastAttachmentContainsFileUrl(parentDocumentId:Int?):Boolean {
        var lastAttachment = getAttachmentsByParentDocumentId(parentDocumentId).maxBy { it.id }
        return lastAttachment != null && !lastAttachment.fileUrl.isNullOrEmpty()
    }

    /**
     * The clean step deletes every stored Document, not just those in this response.
     */
    fun saveDocumentsToRealm(cleanTableBeforeSave:Boolean):Unit {
        realmTransaction { realm ->
            if (cleanTableBeforeSave) {
                // Delete all old documents
                val query = realm.where(Document::class.java)

                query.findAll().deleteAllFromRealm()
            }

            // Add new list of documents
            realm.copyToRealmOrUpdate(attachments)
        }
    }
}
