package com.pribetro.authentication.db.entity

/**
 * Column names of the Department table.
 */
object Departments {
    const val MEMBER_ID = "memberId"
}
