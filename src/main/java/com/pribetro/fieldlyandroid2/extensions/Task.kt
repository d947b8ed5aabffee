/*
 * Suspends the calling coroutine until this Play Services Task finishes, then returns its result
 * or throws its failure exception.
 */
package com.pribetro.fieldlyandroid2.extensions

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun <T> Task<T>.await(): T = suspendCoroutine { con ->
    addOnSuccessListener {
        con.resume(it)
    }

    addOnFailureListener {
        con.resumeWithException(it)
    }
}
