/*
 * Thin layer that forwards user loading and storage to PribetroUserDao; both calls suspend, so
 * callers need a coroutine.
 */
package com.pribetro.authentication

import com.pribetro.authentication.db.dao.PribetroUserDao
import com.pribetro.authentication.db.entity.PribetroUser

class PribetroUserRepository(private val userDao: PribetroUserDao) {

    suspend fun loadUser(): PribetroUser? {
        return userDao.loadUser()
    }

    suspend fun insert(authenticatedUser: PribetroUser) {
        userDao.insert(authenticatedUser)
    }
}
