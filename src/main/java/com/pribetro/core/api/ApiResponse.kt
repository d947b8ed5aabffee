package com.pribetro.core.api

/**
 * Result of an API call: either the data with its HTTP code, or the throwable that ended it.
 */
sealed class ApiResponse<out T> {

    fun isSuccess() = this is Success

    fun isFailure() = this is Failure

    /**
     * Runs block on a Success, with the Success as its receiver, and returns this response.
     */
    inline fun success(block: Success<@UnsafeVariance T>.() -> Unit): ApiResponse<T> {
        if (this is Success) {
            block(this)
        }
        return this
    }

    data class Success<T>(val responseCode: Int = HttpCodes.OK, val data: T) : ApiResponse<T>()

    data class Failure(val throwable: Throwable) : ApiResponse<Nothing>()
}
