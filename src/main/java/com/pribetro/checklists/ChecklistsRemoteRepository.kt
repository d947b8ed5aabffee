/*
 * Fetches and sends checklist answers and templates through ApiClient and converts the JSON
 * replies into local Checklist objects with ChecklistMapper. Every request method passes its raw
 * response through mapResponse or mapListResponse. These helpers turn a Success holding JSON into
 * a Success holding Checklist data, and turn any mapping exception into a Failure. sendChecklist
 * chooses POST or PUT and marks the checklist id in idsBeingSent while the request runs, so a
 * repeat send of the same id returns null, and isSending reports whether any send is still open.
 */
package com.pribetro.checklists

import com.pribetro.checklists.api.ChecklistsResponse
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.mapper.ChecklistMapper
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.api.ApiClient
import com.pribetro.core.api.ApiResponse
import com.google.gson.JsonObject

class ChecklistsRemoteRepository(
    private val apiClient: ApiClient,
    private val authDataProvider: AuthDataProvider
) {
    private val mapper = ChecklistMapper()
    /**
     * Local ids of checklists with a send in progress; each id is added before the request and
     * removed in a finally block, so it is cleared even when the request or the mapping throws.
     */
    private val idsBeingSent = mutableSetOf<String>()

    fun isSending(): Boolean {
        return idsBeingSent.isNotEmpty()
    }

    /**
     * Only a Success is mapped, and an exception from the mapper becomes a Failure; any other
     * variant is returned as the same object, retyped by an unchecked cast.
     */
    private fun mapResponse(response: ApiResponse<JsonObject>): ApiResponse<Checklist> {
        if (response is ApiResponse.Success) {
            return try {
                ApiResponse.Success(response.responseCode, mapper.toLocalObject(response.data))
            } catch (e: Exception) {
                ApiResponse.Failure(e)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return response as ApiResponse<Checklist>
    }

    /**
     * Works in two stages, first unwrapping the checklists list from ChecklistsResponse and then
     * mapping each entry; an exception in either stage yields a Failure, so one entry that fails
     * to map fails the whole list instead of being skipped.
     */
    private fun mapListResponse(response: ApiResponse<ChecklistsResponse>): ApiResponse<List<Checklist>> {
        val mapped: ApiResponse<List<JsonObject>> = if (response is ApiResponse.Success) {
            try {
                ApiResponse.Success(response.responseCode, response.data.checklists)
            } catch (e: Exception) {
                ApiResponse.Failure(e)
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            response as ApiResponse<List<JsonObject>>
        }
        if (mapped is ApiResponse.Success) {
            return try {
                ApiResponse.Success(mapped.responseCode, mapped.data.map { mapper.toLocalObject(it) })
            } catch (e: Exception) {
                ApiResponse.Failure(e)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return mapped as ApiResponse<List<Checklist>>
    }

    suspend fun getChecklistAnswer(id: Int): ApiResponse<Checklist> {
        val response = apiClient.request<JsonObject>(
            ApiClient.RequestMethod.GET,
            "api/mobile/v5/checklist_answers/$id",
            JsonObject::class.java
        ) {
            // Empty builder
        }
        return mapResponse(response)
    }

    suspend fun getChecklistAnswers(): ApiResponse<List<Checklist>> {
        // The list fetches send the device id and platform as query parameters, while the
        // single-item fetches send no parameters.
        val deviceId = authDataProvider.getDeviceId()
        val response = apiClient.request<ChecklistsResponse>(
            ApiClient.RequestMethod.GET,
            "api/mobile/v5/checklist_answers",
            ChecklistsResponse::class.java
        ) {
            queryParam("device_token", deviceId)
            queryParam("platform", "android")
        }
        return mapListResponse(response)
    }

    suspend fun getChecklistTemplate(id: Int): ApiResponse<Checklist> {
        val response = apiClient.request<JsonObject>(
            ApiClient.RequestMethod.GET,
            "api/mobile/v5/checklist_templates/$id",
            JsonObject::class.java
        ) {
            // Empty builder
        }
        return mapResponse(response)
    }

    suspend fun getChecklistTemplates(): ApiResponse<List<Checklist>> {
        val deviceId = authDataProvider.getDeviceId()
        val response = apiClient.request<ChecklistsResponse>(
            ApiClient.RequestMethod.GET,
            "api/mobile/v5/checklist_templates",
            ChecklistsResponse::class.java
        ) {
            queryParam("device_token", deviceId)
            queryParam("platform", "android")
        }
        return mapListResponse(response)
    }

    suspend fun searchDoneChecklists(
        query: String,
        workItemId: Int?,
        page: Int,
        pageSize: Int
    ): ApiResponse<List<Checklist>> {
        val response = apiClient.request<ChecklistsResponse>(
            ApiClient.RequestMethod.GET,
            "api/mobile/v5/checklist_answers/search",
            ChecklistsResponse::class.java
        ) {
            queryParam("query", query)
            queryParam("page", page.toString())
            queryParam("per_page", pageSize.toString())
            // work_item_id is added only when it is non-null, so a null workItemId searches
            // without that filter.
            workItemId?.let { queryParam("work_item_id", it.toString()) }
        }
        return mapListResponse(response)
    }

    /**
     * Returns null at once, with no request, when the same checklist id is already being sent, for
     * example on a second call made while the first is still awaiting the server.
     */
    suspend fun sendChecklist(checklist: Checklist): ApiResponse<Checklist>? {
        if (idsBeingSent.contains(checklist.id)) {
            return null
        }
        idsBeingSent.add(checklist.id)

        try {
            val json = mapper.toRemoteObject(checklist)
            val response: ApiResponse<JsonObject>
            // A remoteId of zero or below sends a POST to the collection path; a positive remoteId
            // such as 42 sends a PUT to checklist_answers/42.
            if (checklist.remoteId <= 0) {
                response = apiClient.request(
                    ApiClient.RequestMethod.POST,
                    "api/mobile/v5/checklist_answers",
                    JsonObject::class.java
                ) {
                    jsonBody(json.toString())
                }
            } else {
                response = apiClient.request(
                    ApiClient.RequestMethod.PUT,
                    "api/mobile/v5/checklist_answers/${checklist.remoteId}",
                    JsonObject::class.java
                ) {
                    jsonBody(json.toString())
                }
            }

            // The reply is mapped back to a Checklist before the finally block releases the id.
            return mapResponse(response)
        } finally {
            idsBeingSent.remove(checklist.id)
        }
    }
}
