/*
 * Supplies the auth token, department ids, device id and token refresh; getAuthorization prefixes
 * "Bearer " to the token that takeIfNotEmpty lets through, else returns null.
 */
package com.pribetro.core

import com.pribetro.core.extensions.takeIfNotEmpty

interface AuthDataProvider {

    fun getAuthToken(): String?
    fun getAuthorization(): String? = getAuthToken()?.takeIfNotEmpty()?.let { "Bearer $it" }
    fun getDepartmentIds(): List<Int>
    suspend fun refreshToken(): Boolean
    suspend fun getDeviceId(): String
}
