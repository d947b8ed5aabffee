package com.pribetro.fieldlyandroid2.controllers.destinations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.models.Location
import kotlinx.coroutines.launch

/**
 * Carrega dados de locais disponíveis
 *
 * @property _locations os dados dos locais disponíveis
 * @property locations os dados imutáveis dos locais disponíveis
 * @constructor Cria um ViewModel para carregar dados de locais disponíveis
 */
class DestinationsViewModel: ViewModel() {

    private val _locations = MutableLiveData<ViewState<List<Location?>?>>()
    /**
     * Observers get a read-only LiveData, so only this class posts states.
     */
    val locations: LiveData<ViewState<List<Location?>?>> = _locations.immutable()

    /**
     * Carrega dados de locais a partir dos ids
     *
     * @param ids os ids dos locais
     */
    fun loadLocations(ids: IntArray) {
        // This work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _locations.postAsyncValue {
                // One entry per id, in the same order; an empty array gives an empty list.
                ids.map {
                    // An entry may be null, since the list type allows it.
                    Location.getLocation(it)
                }
            }
        }
    }
}
