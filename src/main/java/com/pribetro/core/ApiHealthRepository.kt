/*
 * Sends a GET to the "health" endpoint and turns any Success into a Success holding the same code
 * plus whether it equals HttpCodes.OK. A non-OK code still gives Success with false, and a Failure
 * is returned unchanged.
 */
package com.pribetro.core

import com.pribetro.core.api.ApiClient
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.api.HttpCodes

class ApiHealthRepository(private val apiClient: ApiClient) {

    suspend fun checkHealth(): ApiResponse<Boolean> {
        return when (val response = apiClient.requestAsString(method = ApiClient.RequestMethod.GET, endpoint = "health")) {
            is ApiResponse.Success -> try {
                val responseCode = response.responseCode
                ApiResponse.Success(responseCode, responseCode == HttpCodes.OK)
            } catch (e: Exception) {
                ApiResponse.Failure(e)
            }
            is ApiResponse.Failure -> response
        }
    }
}
