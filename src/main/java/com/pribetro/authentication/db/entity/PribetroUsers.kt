package com.pribetro.authentication.db.entity

/**
 * Column names of the PribetroUser table.
 */
object PribetroUsers {
    const val ACCOUNT_ID = "accountId"
}
