/*
 * Backs a screen that creates or edits a client. When the view model is created, it fetches the
 * client serial-number templates and publishes them. saveClient sends either a create or an update
 * call, stores a successful result in Realm, and publishes the response. Which call it sends
 * depends on client, which loadClient fills from Realm, so loadClient must finish first for a save
 * to become an update.
 */
package com.pribetro.fieldlyandroid2.controllers.new_client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.immutable
import com.pribetro.fieldlyandroid2.api.PribetroApi
import com.pribetro.fieldlyandroid2.api.client.NewClientRequest
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSerialNumberTemplates
import com.pribetro.fieldlyandroid2.models.Client
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplate
import com.vicpin.krealmextensions.transaction
import io.realm.Realm
import kotlinx.coroutines.launch

class NewClientViewModel(
    private val api: PribetroApi,
    private val apiService: PribetroApiService,
    private val realm: Realm,
) : ViewModel() {
    /**
     * Null means the next save creates a client; once loadClient sets it, every save updates that
     * client's id.
     */
    var client: Client? = null
        private set

    private val _saveClientResponse = MutableLiveData<ApiResponse<Client>>()
    val saveClientResponse: LiveData<ApiResponse<Client>> = _saveClientResponse.immutable()

    private val _serialNumberTemplatesResponse = MutableLiveData<ApiResponse<List<SerialNumberTemplate>>>()
    val serialNumberTemplatesResponse: LiveData<ApiResponse<List<SerialNumberTemplate>>> =
        _serialNumberTemplatesResponse.immutable()

    init {
        viewModelScope.launch {
            val apiResponse = apiService.getSerialNumberTemplates(SerialNumberTemplate.Type.CLIENT).enqueue()

            val response = when (apiResponse) {
                is ApiResponse.Success -> {
                    // If the success payload isn't ResponseSerialNumberTemplates, the cast throws
                    // and the catch turns it into a Failure, so observers still get a response.
                    try {
                        ApiResponse.Success(
                            responseCode = apiResponse.responseCode,
                            data = (apiResponse.data as ResponseSerialNumberTemplates).templates,
                        )
                    } catch (e: Exception) {
                        ApiResponse.Failure(e)
                    }
                }
                is ApiResponse.Failure -> apiResponse
            }

            // postValue is used because this runs inside a coroutine rather than directly on a
            // main-thread call.
            _serialNumberTemplatesResponse.postValue(response)
        }
    }

    fun saveClient(clientData: NewClientData) {
        viewModelScope.launch {

            val response = if (client == null) {
                // The subtype from toRequest picks the endpoint: Private goes to the private call,
                // and any other subtype is cast to Organisation.
                when (clientData.toRequest()) {
                    is NewClientRequest.Private -> api.createPrivateClient(
                        clientData.toRequest() as NewClientRequest.Private
                    )
                    else -> api.createOrganisationClient(
                        clientData.toRequest() as NewClientRequest.Organisation
                    )
                }
            } else {
                // The edit path makes the same split but also passes the loaded client's id.
                when (clientData.toRequest()) {
                    is NewClientRequest.Private -> api.savePrivateClient(
                        client!!.id, clientData.toRequest() as NewClientRequest.Private
                    )
                    else -> api.saveOrganisationClient(
                        client!!.id, clientData.toRequest() as NewClientRequest.Organisation
                    )
                }
            }.enqueue()

            // Only a successful save reaches Realm, and insertOrUpdate replaces a stored client
            // with the same primary key.
            if (response is ApiResponse.Success) {
                realm.transaction { realm.insertOrUpdate(response.data) }
            }

            _saveClientResponse.postValue(response)
        }
    }

    /**
     * If no stored Client has this id, client keeps its previous value, so the next save may still
     * create a client.
     */
    fun loadClient(id: Int) {
        viewModelScope.launch {
            realm
                .where(Client::class.java)
                .equalTo(Client::id.name, id)
                .findFirst()
                ?.let {
                    client = it
                }
        }
    }
}
