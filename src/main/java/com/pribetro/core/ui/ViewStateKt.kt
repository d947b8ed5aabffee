/*
 * Helpers for reading a ViewState and reacting to it, each checking which of the three states the
 * receiver is in.
 */
@file:JvmName("ViewStateKt")

package com.pribetro.core.ui

val <T> ViewState<T>.dataOrNull: T?
    get() = if (this is ViewState.Success) data else null

/**
 * Loading is a single object, so equality identifies it.
 */
val <T> ViewState<T>.isLoading get() = this == ViewState.Loading
val <T> ViewState<T>.isSuccess: Boolean get() = this is ViewState.Success
val <T> ViewState<T>.isFailure: Boolean get() = this is ViewState.Failure

/**
 * Returns the receiver so calls chain, as in state.onSuccess { }.onFailure { }.
 */
inline fun <T> ViewState<T>.onSuccess(block: (data: T) -> Unit): ViewState<T> {
    if (this is ViewState.Success) {
        block(data)
    }

    return this
}

inline fun <T> ViewState<T>.onFailure(block: (throwable: Throwable) -> Unit): ViewState<T> {
    if (this is ViewState.Failure) {
        block(throwable)
    }

    return this
}

inline fun <T> ViewState<T>.onLoading(block: () -> Unit): ViewState<T> {
    if (isLoading) {
        block()
    }

    return this
}

@Suppress("TooGenericExceptionCaught")
inline fun <T, R> ViewState<T>.mapOnSuccess(transform: (T) -> R): ViewState<R> {
    return when (this) {
        is ViewState.Loading -> ViewState.Loading
        is ViewState.Failure -> this
        is ViewState.Success -> try {
            ViewState.Success(data = transform(this.data))
        } catch (e: Throwable) {
            ViewState.Failure(e)
        }
    }
}
