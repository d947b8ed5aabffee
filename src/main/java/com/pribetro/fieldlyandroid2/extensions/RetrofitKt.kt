/*
 * Enqueues a Retrofit call and reports its outcome through a BaseActivity. A transport failure is
 * logged and its message shown in a snackbar. A response that Utils flags as an error is parsed
 * and passed to showErrorMessage. Only the remaining responses reach onResponse, with their body.
 */
@file:JvmName("RetrofitKt")

package com.pribetro.fieldlyandroid2.extensions

import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.controllers.BaseActivity
import com.pribetro.fieldlyandroid2.helpers.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

fun <T> Call<T>.enqueue(baseActivity: BaseActivity, onResponse: (T) -> Unit) {

    this.enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            Timber.e(t, t.message)
            baseActivity.showSnackbar(t.message)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            val error = Utils.NetworkUtils.checkResponseForError(response, baseActivity)

            if (error != null)
                // The early return keeps an error response's body from reaching onResponse.
                return baseActivity.showErrorMessage(Utils.NetworkUtils.parseResponseError(response, baseActivity.application as PribetroApplication))

            // The cast only changes the static type from T? to T. No null check happens here.
            @Suppress("UNCHECKED_CAST")
            onResponse.invoke(response.body() as T)
        }
    })

}
