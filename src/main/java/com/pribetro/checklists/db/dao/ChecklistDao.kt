/*
 * Reads and writes checklist rows in Room, where one table holds templates, drafts and finished
 * answers told apart by flags such as isTemplate, isInDraft, toSendToBackend and complete. Queries
 * returning LiveData emit again when the table changes, while suspend queries read once. Each
 * replace method deletes a flagged subset first and then inserts the new list, so rows in that
 * subset that are missing from the list are dropped.
 */
package com.pribetro.checklists.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pribetro.checklists.db.entity.Checklist

@Dao
abstract class ChecklistDao{
    /**
     * Rows whose primary key already exists are overwritten instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(checklists : List<Checklist>)

    @Query("DELETE FROM checklist WHERE isTemplate = 1")
    abstract suspend fun deleteAllTemplates()
    open suspend fun replaceAllTemplates(checklists : List<Checklist>){
        deleteAllTemplates()
        insert(checklists)
    }

    @Query("SELECT * FROM checklist WHERE isTemplate = 1")
    abstract fun getTemplates(): LiveData<List<Checklist>>

    @Query("SELECT * FROM checklist WHERE isInDraft = 1 AND takenByUserId = :userId")
    abstract fun getDraftsByUserId(userId:Int): LiveData<List<Checklist>>

    @Query("SELECT * FROM checklist WHERE isInDraft = 1 AND workItemId = :workItemId")
    abstract fun getDraftsByWorkItemId(workItemId:Int) : LiveData<List<Checklist>>

    @Query("SELECT * FROM checklist WHERE toSendToBackend = 1")
    abstract suspend fun getChecklistsToSend(): List<Checklist>

    @Query("SELECT * FROM checklist WHERE remoteId = :id")
    abstract suspend fun getChecklistByRemoteId(id : Int) : Checklist?

    @Query("SELECT * FROM checklist WHERE id = :id")
    abstract suspend fun getChecklistByLocalId(id: String) : Checklist?

    @Query("SELECT id FROM checklist WHERE remoteId = :id")
    abstract suspend fun getLocalIdByRemoteId(id : Int) : String?

    @Query("DELETE FROM checklist WHERE remoteId = :id")
    abstract suspend fun deleteByRemoteId(id:Int)

    @Query("DELETE FROM checklist WHERE isInDraft = 1 AND toSendToBackend = 1")
    abstract suspend fun deleteAllDraftsSentToBackend()
    open suspend fun replaceAllDraftsSentToBackend(checklists : List<Checklist>){
        deleteAllDraftsSentToBackend()
        insert(checklists)
    }

    /**
     * SQL equality with NULL is never true, so a null workItemId deletes no rows; otherwise only
     * completed rows that have a remoteId and are not waiting to be sent are removed.
     */
    @Query("DELETE FROM checklist WHERE toSendToBackend = 0 AND remoteId IS NOT NULL AND complete = 1 AND workItemId = :workItemId")
    abstract suspend fun deleteAllDone(workItemId: Int?)
    open suspend fun replaceAllDone(workItemId: Int?, checklists : List<Checklist>){
        deleteAllDone(workItemId)
        insert(checklists)
    }

    /**
     * Yields null when no row has a remoteId.
     */
    @Query("SELECT min(remoteId) FROM checklist WHERE remoteId is not null")
    abstract suspend fun getMinRemoteId(): Int?
}
