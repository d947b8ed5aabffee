/*
 * Refreshes the stored OAuth tokens and lets concurrent callers share one refresh. The mutex
 * guards only the check and replacement of the Deferred, and callers await it after the lock is
 * released, so every caller arriving during a refresh gets the same result.
 */
package com.pribetro.authentication.service

import com.pribetro.authentication.db.dao.PribetroUserDao
import com.pribetro.authentication.db.room.AuthenticationRoomDatabase
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TokenRefresher(database: AuthenticationRoomDatabase, private val apiService: ApiService) : CoroutineScope by GlobalScope {
    private val userRepository: PribetroUserDao = database.pribetroUserDao()
    private val mutex = Mutex()
    private var token: Deferred<String?>? = null

    suspend fun refreshToken(): String? {
        mutex.withLock {
            val token = token

            // A completed Deferred is no longer active, so a finished refresh is never reused and
            // each later call starts a new request.
            if (token == null || !token.isActive) {
                this.token = async {
                    // With no stored user or refresh token the result is null and no request is
                    // made.
                    val pribetroUser = userRepository.loadUser(); if (pribetroUser == null) return@async null

                    val refreshToken = pribetroUser.refreshToken; if (refreshToken == null) return@async null

                    val call = apiService.refreshToken(refreshToken)
                    val response = call.enqueue()

                    if (response is ApiResponse.Success) {
                        val oAuthResponse = response.data

                        // The new tokens are saved before the access token is returned, so later
                        // reads see the refreshed values.
                        pribetroUser.accessToken = oAuthResponse.accessToken
                        pribetroUser.refreshToken = oAuthResponse.refreshToken

                        userRepository.insert(pribetroUser)

                        oAuthResponse.accessToken
                    } else {
                        null
                    }
                }
            }
        }

        // This reads the property, not the local, so it awaits the Deferred just created or the
        // one already running.
        return token?.await()
    }
}
