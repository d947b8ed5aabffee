/*
 * Wraps the checklist DAO from the Room database so callers read and write checklists through one
 * class. LiveData queries are plain functions, while the other calls suspend; every method
 * forwards to the DAO, and saving first maps a known remote id back onto its existing local id.
 */
package com.pribetro.checklists

import androidx.lifecycle.LiveData
import com.pribetro.checklists.db.dao.ChecklistDao
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.room.ChecklistsRoomDatabase

class ChecklistsLocalRepository(database: ChecklistsRoomDatabase) {

    private val dao: ChecklistDao = database.checklistDao()

    suspend fun deleteByRemoteId(id: Int) {
        dao.deleteByRemoteId(id)
    }

    suspend fun replaceTemplates(checklists: List<Checklist>) {
        dao.replaceAllTemplates(checklists)
    }

    suspend fun replaceDrafts(checklists: List<Checklist>) {
        dao.replaceAllDraftsSentToBackend(checklists)
    }

    suspend fun replaceDone(workItemId: Int?, checklists: List<Checklist>) {
        dao.replaceAllDone(workItemId, checklists)
    }

    suspend fun getChecklistByLocalId(id: String): Checklist? {
        return dao.getChecklistByLocalId(id)
    }

    suspend fun getChecklistByRemoteId(id: Int): Checklist? {
        return dao.getChecklistByRemoteId(id)
    }

    suspend fun getChecklistsToSend(): List<Checklist> {
        return dao.getChecklistsToSend()
    }

    suspend fun getMinRemoteId(): Int? {
        return dao.getMinRemoteId()
    }

    fun getTemplates(): LiveData<List<Checklist>> {
        return dao.getTemplates()
    }

    fun getDraftsByUserId(userId: Int): LiveData<List<Checklist>> {
        return dao.getDraftsByUserId(userId)
    }

    fun getDraftsByWorkItemId(workItemId: Int): LiveData<List<Checklist>> {
        return dao.getDraftsByWorkItemId(workItemId)
    }

    /**
     * A remoteId of 0 skips the lookup and keeps the checklist's own id.
     */
    suspend fun saveChecklist(checklist: Checklist) {
        // Reuse the existing local id when the checklist is already known by its remote id
        val localId = if (checklist.remoteId == 0)
            checklist.id
        else
            dao.getLocalIdByRemoteId(checklist.remoteId) ?: checklist.id

        dao.insert(listOf(checklist.copy(id = localId)))
    }
}
