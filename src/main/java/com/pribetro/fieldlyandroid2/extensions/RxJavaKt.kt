/*
 * Turns an RxJava Single into a suspend call. The Single is subscribed on the subscriber
 * scheduler, io by default, and its result is delivered on the observer scheduler, the Android
 * main thread by default. The coroutine then resumes with the value or throws the error.
 */
package com.pribetro.fieldlyandroid2.extensions

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T> Single<T>.await(
        subscriber: Scheduler = Schedulers.io(),
        observer: Scheduler = AndroidSchedulers.mainThread()
): T = suspendCancellableCoroutine { cont ->
    this
            .subscribeOn(subscriber)
            .observeOn(observer)
            .subscribe(object : SingleObserver<T> {
                override fun onSubscribe(d: Disposable) {
                    // The Disposable is available only here, so this is where coroutine
                    // cancellation is tied to disposing the subscription.
                    cont.invokeOnCancellation { d.dispose() }
                }

                override fun onSuccess(t: T) {
                    cont.resume(t)
                }

                override fun onError(e: Throwable) {
                    cont.resumeWithException(e)
                }
            })
}
