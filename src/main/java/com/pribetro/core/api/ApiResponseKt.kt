/*
 * Extension functions for chaining on ApiResponse. onSuccess and onFailure run a side effect on
 * the matching case and return the same response, and Failure passes through the mapping functions
 * unchanged. mapOnSuccess wraps the transformed data in a new Success with the same response code.
 */
package com.pribetro.core.api

inline fun <T> ApiResponse<T>.onSuccess(block: (data: T) -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Success) {
        block(data)
    }
    return this
}

inline fun <reified T> ApiResponse<T>.onSuccess(block: (httpCode: Int, data: T) -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Success) {
        block(responseCode, data)
    }
    return this
}

inline fun <reified T> ApiResponse<T>.onFailure(block: (throwable: Throwable) -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure) {
        block(throwable)
    }
    return this
}

inline fun <reified T, R : Any> ApiResponse<T>.mapOnSuccess(transform: (httpCode: Int, data: T) -> R): ApiResponse<R> =
        when (this) {
            is ApiResponse.Success -> {
                // A throwing transform becomes Failure, e.g. Success(200, "x") with String.toInt
                // yields Failure(NumberFormatException).
                try {
                    ApiResponse.Success(responseCode, transform(responseCode, data))
                } catch (e: Exception) {
                    ApiResponse.Failure(e)
                }
            }
            is ApiResponse.Failure -> this
        }

inline fun <reified T, R : Any> ApiResponse<T>.mapOnSuccess(transform: (data: T) -> R): ApiResponse<R> =
        when (this) {
            is ApiResponse.Success -> {
                try {
                    ApiResponse.Success(responseCode, transform(data))
                } catch (e: Exception) {
                    ApiResponse.Failure(e)
                }
            }
            is ApiResponse.Failure -> this
        }

inline fun <reified T, R : Any> ApiResponse<Iterable<T>>.mapEntriesOnSuccess(transform: (data: T) -> R): ApiResponse<List<R>> =
        when (this) {
            is ApiResponse.Success -> {
                // Unlike mapOnSuccess, there is no try here, so an exception from transform
                // propagates to the caller.
                ApiResponse.Success(responseCode, data.map(transform))
            }
            is ApiResponse.Failure -> this
        }
