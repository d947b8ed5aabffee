/*
 * Serves a paged colleague search: each request sends the query, the page and a fixed size of 50.
 * A successful response becomes that page's employees plus a flag saying whether more remain,
 * while a failure is passed through unchanged.
 */
package com.pribetro.fieldlyandroid2.controllers.colleagues

import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.ui.PagedListViewModel
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.models.Person

private const val PAGE_SIZE = 50

class ColleaguesViewModel(private val apiService: PribetroApiService) : PagedListViewModel<Person>() {
    override suspend fun loadData(params: PagedListViewModel.Params): ApiResponse<PagedListViewModel<Person>.Result> {
        return when (val response = apiService.searchColleagues(params.query, params.page, PAGE_SIZE).enqueue()) {
            is ApiResponse.Success -> {
                // Stored so that EmployeeInfoActivity finds the chosen colleague by id
                response.data.saveFoundColleaguesToRealm()
                // More pages remain while page × 50 is below the total. With a total of 120, page
                // 2 gives 100 < 120, so true, and page 3 gives 150, so false.
                ApiResponse.Success(
                    response.responseCode,
                    Result(response.data.employees, params.page * PAGE_SIZE < response.data.total)
                )
            }
            is ApiResponse.Failure -> response
        }
    }
}
