/*
 * Room access to the stored user row, with one suspend read and one suspend insert that replaces
 * on conflict.
 */
package com.pribetro.authentication.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pribetro.authentication.db.entity.PribetroUser

@Dao
interface PribetroUserDao {

    /**
     * No WHERE clause, so this yields null on an empty table and otherwise a single row.
     */
    @Query("SELECT * FROM PribetroUser")
    suspend fun loadUser(): PribetroUser?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pribetroUser: PribetroUser)

}
