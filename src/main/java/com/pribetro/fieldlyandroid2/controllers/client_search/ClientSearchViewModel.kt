/*
 * Searches clients one page at a time through the API service and saves each successful page
 * locally. It then turns the page into a paged-list result, using the server's total to decide
 * whether more pages follow. Failures are passed through, and errors while building the result
 * become failures.
 */
package com.pribetro.fieldlyandroid2.controllers.client_search

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.ui.PagedListViewModel
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseClients
import com.pribetro.fieldlyandroid2.models.Client

/**
 * Sent as the request's page size and also used to count earlier clients, so both uses must agree.
 */
private const val PAGE_SIZE = 50

class ClientSearchViewModel(private val apiService: PribetroApiService) : PagedListViewModel<Client>() {
    override suspend fun loadData(params: PagedListViewModel.Params): ApiResponse<PagedListViewModel<Client>.Result> {
        val response = apiService.searchClients(
            params.query,
            params.page,
            PAGE_SIZE
        ).enqueue()

        // Store the found clients locally before mapping the response
        if (response is ApiResponse.Success) {
            // This runs outside the try block, so an exception while saving propagates instead of
            // becoming a Failure.
            response.data.saveClientsToRealm()
        }

        return when (response) {
            is ApiResponse.Success -> {
                try {
                    val responseCode = response.responseCode
                    val responseData = response.data

                    // Counts the clients already shown: the full pages before this one (0 on the
                    // first page).
                    val clientCount = (params.page - 1) * PAGE_SIZE
                    // Example: page 3 with 20 found and a total of 120 gives 100 + 20 = 120, which
                    // is not below 120, so hasMore is false.
                    val hasMore = (clientCount + responseData.foundClients.size) < responseData.total

                    val result = Result(
                        responseData.foundClients,
                        hasMore
                    )
                    ApiResponse.Success(
                        responseCode = responseCode,
                        data = result
                    )
                } catch (e: Exception) {
                    ApiResponse.Failure(e)
                }
            }

            is ApiResponse.Failure -> {
                // Returned unchanged, so callers see the original error.
                response
            }
        }
    }
}
