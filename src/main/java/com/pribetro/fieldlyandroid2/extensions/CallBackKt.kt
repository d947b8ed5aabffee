package com.pribetro.fieldlyandroid2.extensions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Retrofit callback whose handlers are assignable lambdas (see Call.enqueue { }); unset ones do
 * nothing.
 */
class CallBackKt<T> : Callback<T> {

    var onResponse: (Response<T>) -> Unit = {}
    var onFailure: (Throwable?) -> Unit = {}

    override fun onResponse(call: Call<T>, response: Response<T>) {
        onResponse.invoke(response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure.invoke(t)
    }
}
