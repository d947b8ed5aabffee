package com.pribetro.core.extensions

import com.google.firebase.installations.FirebaseInstallations
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Turns the Firebase Installations ID task into a suspend call that returns the ID or throws the
 * task's failure.
 */
suspend fun getFirebaseInstallationId(): String = suspendCoroutine { cont ->
    FirebaseInstallations.getInstance().id
        .addOnSuccessListener { cont.resume(it) }
        .addOnFailureListener { cont.resumeWithException(it) }
}
