package com.pribetro.core.api

/**
 * Result of an API call: either the data with its HTTP code, or the throwable that ended it.
 */
sealed class ApiResponse<out T> {

    fun isSuccess() = this is Success

    fun isFailure() = this is Failure

    data class Success<T>(val responseCode: Int = HttpCodes.OK, val data: T) : ApiResponse<T>()

    data class Failure(val throwable: Throwable) : ApiResponse<Nothing>()
}
