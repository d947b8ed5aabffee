/*
 * Sends a password reset request for an email address and exposes its progress and outcome as two
 * LiveData flags that the fragment observes. The call runs in viewModelScope, so it is cancelled
 * if the view model is cleared.
 */
package com.pribetro.authentication.ui.forgot_password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.authentication.service.ApiService
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class ForgotPasswordViewModel(
    private val apiService: ApiService
) : ViewModel() {

    val sentPwdReset: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    val requestInProgress: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    fun userResetPassword(email: String) {
        // Set synchronously with value, so this must be called on the main thread; the coroutine
        // below switches to postValue.
        requestInProgress.value = true
        val userMap = HashMap<String, Any>()
        val emailMap = HashMap<String, Any>()
        emailMap["email"] = email
        // The request body nests the address as {"user": {"email": address}}.
        userMap["user"] = emailMap

        viewModelScope.launch {
            apiService.passwordReset(userMap).enqueue().also {
                when (it) {
                    is ApiResponse.Failure -> {
                        it.throwable
                        // On failure only the progress flag is cleared, and sentPwdReset stays
                        // false, so the fragment does not navigate.
                        requestInProgress.postValue(false)
                    }
                    is ApiResponse.Success -> {
                        it.responseCode
                        it.data as ResponseBody
                        sentPwdReset.postValue(true)
                        requestInProgress.postValue(false)
                    }
                }
            }
        }
    }

}
