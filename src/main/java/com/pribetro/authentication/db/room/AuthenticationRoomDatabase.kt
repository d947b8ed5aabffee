package com.pribetro.authentication.db.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.pribetro.authentication.db.dao.PribetroUserDao
import com.pribetro.authentication.db.entity.PribetroUser
import com.pribetro.authentication.db.room.converter.ActiveModulesConverter

/**
 * Changing PribetroUser columns needs a version bump and a migration, because Room rejects a schema
 * that does not match.
 */
@Database(entities = [PribetroUser::class], version = 1, exportSchema = false)
@TypeConverters(ActiveModulesConverter::class)
abstract class AuthenticationRoomDatabase : RoomDatabase() {
    abstract fun pribetroUserDao(): PribetroUserDao
}
