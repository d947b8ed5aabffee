package com.pribetro.checklists.db.room

import androidx.room.RoomDatabase
import com.pribetro.checklists.db.dao.ChecklistDao

/**
 * The concrete subclass, ChecklistsRoomDatabase_Impl (in Room's generated form), implements
 * checklistDao().
 */
abstract class ChecklistsRoomDatabase : RoomDatabase() {
    abstract fun checklistDao(): ChecklistDao
}
