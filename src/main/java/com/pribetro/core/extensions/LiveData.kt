/*
 * Extension helpers for LiveData: a read-only view of a mutable holder, posting loading and result
 * view states from suspending producers, null-filtered observing, transformation wrappers,
 * debouncing and combining two sources. Both posting helpers post Loading before running the
 * producer and then post a final state. Debounce and zip keep their state in local variables
 * captured by the MediatorLiveData source callbacks.
 */
package com.pribetro.core.extensions

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.bugsnag.android.Bugsnag
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.ui.ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Returns the same instance upcast, so holders of the result cannot set values without a cast.
 */
fun <T> MutableLiveData<T>.immutable(): LiveData<T> {
    return this
}

/**
 * Compares against the current value with equals on the main thread later, and sets it there.
 */
fun <T> MutableLiveData<T>.postValueIfChanged(value: T) {
    // The read and the compare both run inside the posted block, so they see the value as it is on
    // the main thread at that moment, not when this was called.
    Handler(Looper.getMainLooper()).post {
        val oldValue = this.value
        if (value != oldValue) {
            this.value = value
        }
    }
}

suspend fun <T> MutableLiveData<ViewState<T>>.postAsyncValue(value: suspend () -> T) {
    postValue(ViewState.Loading)
    try {
        postValue(ViewState.Success(value()))
    } catch (exception: Exception) {
        Timber.e(exception)
        Bugsnag.notify(exception)
        postValue(ViewState.Failure(exception))
    }
}

suspend fun <T> MutableLiveData<ViewState<T>>.postValueFromApiResponse(value: suspend () -> ApiResponse<T>) {
    postValue(ViewState.Loading)
    // Unlike postAsyncValue, an exception thrown by the producer is not caught here and leaves the
    // holder at Loading.
    val response = value()
    if (response is ApiResponse.Success) {
        response.responseCode
        postValue(ViewState.Success(response.data))
    }
    if (response is ApiResponse.Failure) {
        postValue(ViewState.Failure(response.throwable))
    }
}

fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    return observe(owner, Observer {
        // Null values, including an initial null, are dropped, so the lambda only receives
        // non-null T.
        if (it != null) {
            observer(it)
        }
    })
}

fun <T, U> LiveData<T>.map(mapFunction: (T) -> U): LiveData<U> {
    // Transformations runs the lambda on the main thread for each source value.
    return Transformations.map(this) {
        mapFunction(it)
    }
}

fun <T, U> LiveData<T>.switchMap(switchMapFunction: (T) -> LiveData<U>): LiveData<U> {
    return Transformations.switchMap(this) {
        switchMapFunction(it)
    }
}

// Emits a value only after no newer value arrived within the given duration.
fun <T> LiveData<T>.debounce(coroutineScope: CoroutineScope, duration: Long = 300L): LiveData<T> =
        MediatorLiveData<T>().also { mld ->
            val source = this
            // One job per returned LiveData, shared by all emissions of the source.
            var job: Job? = null
            mld.addSource(source) {
                // Cancelling the pending job restarts the wait: with 300 ms, values at 0 and 200
                // ms give one post of the second value near 500 ms.
                job?.cancel()
                job = coroutineScope.launch {
                    delay(duration)
                    mld.postValue(it)
                }
            }
        }

// Calls zipFunction once both sources have delivered a non-null value, and again on every later change.
fun <A, B, C> LiveData<A>.zip(other: LiveData<B>, zipFunction: MutableLiveData<C>.(A, B) -> Unit): LiveData<C> {
    val result = MediatorLiveData<C>()
    var lastA: ZipValue<A>? = null
    var lastB: ZipValue<B>? = null

    // zipFunction runs with result as receiver and must set the value itself.
    fun update() {
        lastA?.value?.let { a ->
            lastB?.value?.let { b ->
                zipFunction(result, a, b)
            }
        }
    }

    result.addSource(this) {
        // Storing before update lets a later change of the other source pair with this value.
        lastA = ZipValue(it)
        update()
    }
    result.addSource(other) {
        lastB = ZipValue(it)
        update()
    }
    return result
}
