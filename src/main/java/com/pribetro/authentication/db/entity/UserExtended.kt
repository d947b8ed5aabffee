/*
 * Room relation result: a user together with every Department whose Departments.MEMBER_ID column
 * equals the user's PribetroUsers.ACCOUNT_ID.
 */
package com.pribetro.authentication.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class UserExtended(
    @Embedded val user: PribetroUser,
    @Relation(
        parentColumn = PribetroUsers.ACCOUNT_ID,
        entityColumn = Departments.MEMBER_ID
    )
    val departments: List<Department>
)
