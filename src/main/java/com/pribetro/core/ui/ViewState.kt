/*
 * UI state that is loading, a success with data, or a failure with a throwable.
 */
package com.pribetro.core.ui

sealed class ViewState<out T> {
    object Loading : ViewState<Nothing>()
    data class Success<T>(val data: T) : ViewState<T>()
    data class Failure(val throwable: Throwable) : ViewState<Nothing>()
}
