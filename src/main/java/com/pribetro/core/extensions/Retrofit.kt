/*
 * Turns a Retrofit Call into a suspending call that enqueues it and resumes with an ApiResponse
 * once a callback fires. Transport errors, non-2xx codes and 2xx responses without a body all
 * become Failure. Only a 2xx response with a body becomes Success, carrying its status code.
 */
package com.pribetro.core.extensions

import com.bugsnag.android.Bugsnag
import com.pribetro.core.api.ApiResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

suspend fun <T : Any> Call<T>.enqueue(): ApiResponse<T> {
    return suspendCoroutine { continuation ->
        val callback = object : Callback<T> {
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                continuation.resume(ApiResponse.Failure(throwable))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    try {
                        response.body()?.let {
                            continuation.resume(ApiResponse.Success(response.code(), it))
                        } ?: continuation.resume(ApiResponse.Failure(NullPointerException()))
                    } catch (exception: Exception) {
                        // Exceptions thrown while building the success result are logged with
                        // Timber, reported to Bugsnag and returned as Failure instead of being
                        // rethrown.
                        Timber.e(exception)
                        Bugsnag.notify(exception)
                        continuation.resume(ApiResponse.Failure(exception))
                    }
                } else {
                    continuation.resume(
                        ApiResponse.Failure(Exception("Network call has failed for a following reason: ${response.code()} ${response.message()}")))
                }
            }
        }
        enqueue(callback)
    }
}
