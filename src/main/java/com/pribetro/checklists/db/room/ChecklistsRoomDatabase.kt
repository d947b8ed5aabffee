package com.pribetro.checklists.db.room

import androidx.room.RoomDatabase
import com.pribetro.checklists.db.dao.ChecklistDao

/**
 * Room generates the concrete subclass and implements checklistDao().
 */
abstract class ChecklistsRoomDatabase : RoomDatabase() {
    abstract fun checklistDao(): ChecklistDao
}
