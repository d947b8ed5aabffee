/*
 * Lets a caller configure a CallBackKt inside a builder lambda before the Retrofit call is
 * enqueued with it.
 */
package com.pribetro.fieldlyandroid2.extensions

import retrofit2.Call

fun <T> Call<T>.enqueue(callback: CallBackKt<T>.() -> Unit) {
    val callBackKt = CallBackKt<T>()
    callback(callBackKt)
    enqueue(callBackKt)
}
