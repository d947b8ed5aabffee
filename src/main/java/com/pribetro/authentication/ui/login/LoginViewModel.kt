/*
 * Turns a login into a stored, observable user. Either path feeds a tokens state: standardLogin
 * through the authorize call, backDoorLogin from a given access token. An observer then fetches
 * the profile, stores it and posts the outcome to authenticatedUser. authenticatedUser first holds
 * the user loaded from the repository at init, then follows each tokens change.
 */
package com.pribetro.authentication.ui.login

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribetro.authentication.PribetroUserRepository
import com.pribetro.authentication.db.entity.PribetroUser
import com.pribetro.authentication.db.room.AuthenticationRoomDatabase
import com.pribetro.authentication.service.ApiService
import com.pribetro.authentication.service.model.Tokens
import com.pribetro.core.ApiHealthRepository
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.ui.ViewState

import kotlinx.coroutines.launch

import retrofit2.await

class LoginViewModel internal constructor(
    database: AuthenticationRoomDatabase,
    private val apiService: ApiService,
    private val apiHealthRepository: ApiHealthRepository
) : ViewModel() {

    private val repository = PribetroUserRepository(database.pribetroUserDao())

    private val tokens = MutableLiveData<ViewState<Tokens>>()
    val authenticatedUser = MediatorLiveData<ViewState<PribetroUser?>>()

    /**
     * Each emission launches its own coroutine. Loading and Failure are forwarded as they are. On
     * Success, any exception from the profile fetch, token copy or insert is caught by runCatching
     * and posted as a Failure, so a bad response never escapes the coroutine.
     */
    private val tokensObserver = Observer<ViewState<Tokens>> {
        viewModelScope.launch {
            when (it) {
                is ViewState.Loading -> authenticatedUser.postValue(it)
                is ViewState.Failure -> authenticatedUser.postValue(it)
                is ViewState.Success -> authenticatedUser.postValue(
                    runCatching {
                        val tokens = it.data
                        val user =
                            apiService.userProfile(tokens.accessToken).await().apply {
                                // The tokens are copied onto the fetched profile before insert, so
                                // the stored user carries them; refreshToken is null when the
                                // login came through backDoorLogin.
                                this.accessToken = tokens.accessToken
                                this.refreshToken = tokens.refreshToken
                            }
                        repository.insert(user)
                        ViewState.Success(user)
                    }.getOrElse { error ->
                        ViewState.Failure(error)
                    }
                )
            }
        }
    }

    init {
        viewModelScope.launch {
            // The health check runs in the same coroutine after the stored user is posted, so it
            // waits for loadUser to finish.
            authenticatedUser.postAsyncValue { repository.loadUser() }

            //make sure the api is healthy
            apiHealthRepository.checkHealth()
        }

        // tokens reach authenticatedUser only through this observer.
        authenticatedUser.addSource(
            this.tokens,
            tokensObserver
        )
    }

    override fun onCleared() {
        tokens.removeObserver(tokensObserver)
    }

    fun standardLogin(
        email: String,
        password: String
    ) {
        viewModelScope.launch {
            tokens.postValueFromApiResponse {
                // The authorize result is mapped to Tokens. An exception while reading its fields
                // becomes a Failure, and an API Failure is passed through unchanged.
                when (val response = apiService.authorize(email, password).enqueue()) {
                    is ApiResponse.Success -> try {
                        val data = response.data
                        ApiResponse.Success(
                            response.responseCode,
                            Tokens(
                                accessToken = data.accessToken,
                                refreshToken = data.refreshToken
                            )
                        )
                    } catch (e: Exception) {
                        ApiResponse.Failure(e)
                    }
                    is ApiResponse.Failure -> response
                }
            }

        }
    }

    fun backDoorLogin(accessToken: String) {
        // This skips the authorize call. The observer still fetches and stores the profile using
        // only the access token.
        tokens.postValue(ViewState.Success(Tokens(accessToken,null)))
    }

}
