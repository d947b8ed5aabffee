/*
 * Opens a named Room database of the reified type. Callers can configure the builder, for example
 * with migrations, in block before build runs.
 */
package com.pribetro.core.extensions

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

inline fun <reified BuiltDatabase : RoomDatabase> Context.buildDatabase(
    name: String,
    block: RoomDatabase.Builder<BuiltDatabase>.() -> Unit = {}
): BuiltDatabase {
    return Room.databaseBuilder(
        this,
        BuiltDatabase::class.java,
        name
    ).apply { block() }.build()
}
