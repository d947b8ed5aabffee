/*
 * Lets the user enter a client's postal location with address text fields, a country picker and a
 * map preview, aided by Google place autocomplete. Each edit to the search field goes to the view
 * model, and the predictions it returns fill the dropdown adapter. Tapping a prediction shows a
 * blocking dialog and fetches place details, which setFormData writes into the fields and the map.
 * Initial values come from the client held by the shared NewClientViewModel, and gatherFormData
 * reads the form back. Because gatherFormData and setFormData call requireView, they must only be
 * called while the fragment's view exists.
 */
package com.pribetro.fieldlyandroid2.fragments.location

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.bugsnag.android.Bugsnag
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.hideSoftKeyboard
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.takeIfNotEmpty
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import com.pribetro.fieldlyandroid2.controllers.BaseActivity
import com.pribetro.fieldlyandroid2.controllers.new_client.NewClientViewModel
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseAutoComplete
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponsePlaceDetails
import com.pribetro.fieldlyandroid2.extensions.isVisible
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.hbb20.CountryCodePicker
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.properties.Delegates
import timber.log.Timber

class LocationTabFragment : Fragment(R.layout.fragment_tab_location) {
	
	private val viewModel: LocationTabViewModel by viewModel()
	/**
	 * Shared with the hosting activity, so the client being built is the same object the other
	 * tabs see.
	 */
	private val generalViewModel: NewClientViewModel by sharedViewModel()
	
	private val baseActivity: BaseActivity
		get() = requireActivity() as BaseActivity
	
	/**
	 * Lazy because the adapter's constructor calls requireContext, which only works once the
	 * fragment is attached.
	 */
	private val adapter by lazy { GoogleLocationsAdapter() }
	/**
	 * The cast assumes the layout hosts a SupportMapFragment under mapGoogle and throws if it does
	 * not.
	 */
	private val mapFragment: SupportMapFragment
		by lazy { childFragmentManager.findFragmentById(R.id.mapGoogle) as SupportMapFragment }
	
	/**
	 * Holds the coordinates that gatherFormData returns, since no text field stores them. It is
	 * set whenever a map is loaded and reset to null when the form lacks coordinates or is
	 * cleared.
	 */
	private var selectedLatLng: LatLng? = null
	/**
	 * Kept so the lookup dialog can be closed when place details arrive, or before a new one
	 * replaces it.
	 */
	private var progressDialog: MaterialDialog? = null
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// Stays hidden until coordinates are known; loadMap reveals it.
		requireView().findViewById<ConstraintLayout>(R.id.mapContainer).hide()
		
		requireView().findViewById<CountryCodePicker>(R.id.pickerCountry)
				.setTypeFace(Typeface.createFromAsset(requireActivity().assets, "fonts/SourceSansPro-Semibold.otf"))
		
		// The real picker starts hidden behind a placeholder, so no country looks selected.
		// gatherFormData only reports a country while the picker is visible, so a hidden picker
		// yields null.
		requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).hide()
		requireView().findViewById<TextView>(R.id.dummyCountryPicker).show()
		
		// Once the user picks a country, the real picker replaces the placeholder.
		requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).setOnCountryChangeListener {
			requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).show()
			requireView().findViewById<TextView>(R.id.dummyCountryPicker).hide()
		}
		requireView().findViewById<TextView>(R.id.dummyCountryPicker).setOnClickListener {
			requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).launchCountrySelectionDialog()
		}
		
		requireView().findViewById<FormAutoCompleteTextField>(R.id.searchField).setAdapter(adapter)
		adapter.also {
			requireView().findViewById<FormAutoCompleteTextField>(R.id.searchField)
					.findViewById<AutoCompleteTextView>(R.id.editTextView)
					.addTextChangedListener(object : TextWatcher {
						override fun afterTextChanged(editable: Editable?) {
							// Every edit is sent, including one that empties the field; a null
							// editable becomes an empty string.
							viewModel.fetchAutoComplete(editable?.toString() ?: "")
						}
						
						override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
						override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
					})
		}
		requireView().findViewById<FormAutoCompleteTextField>(R.id.searchField).setOnItemClickListener { _, _, position, _ ->
			hideSoftKeyboard()
			
			// The position indexes adapter.items, the same list getItem reads the dropdown text
			// from. A prediction with an empty placeId is ignored.
			val id = adapter.items[position].placeId
			if (id.isNotEmpty()) {
				// The old dialog is dismissed before its reference is overwritten, otherwise it
				// could no longer be closed.
				progressDialog?.dismiss()
				progressDialog = showMaterialDialog {
					title(R.string.create_work_item_lookup_location_dialog_title)
					message(R.string.create_work_item_lookup_location_dialog_message)
					// It cannot be cancelled by the user; only onResponsePlaceDetails closes it.
					cancelable(false)
				}
				
				viewModel.fetchPlaceDetails(id)
			}
		}
		requireView().findViewById<ConstraintLayout>(R.id.clearAddressView).setOnClickListener {
			setFormData(null)
		}
		
		viewModel.responseAutoComplete.observeNotNull(viewLifecycleOwner) {
			onResponseAutoComplete(it)
		}
		viewModel.responsePlaceDetails.observeNotNull(viewLifecycleOwner) {
			onResponsePlaceDetails(it)
		}
		
		// The prefill runs only when the client has a postal location. The real picker is shown
		// only if a country id exists, and the map only when both latitude and longitude are
		// present.
		val clientData = generalViewModel.client
		clientData?.postalLocation?.let { postalLocation ->
			requireView().findViewById<FormEditableTextField>(R.id.addressField).setText(postalLocation.address)
			requireView().findViewById<FormEditableTextField>(R.id.zipCodeField).setText(postalLocation.zipcode)
			requireView().findViewById<FormEditableTextField>(R.id.regionField).setText(postalLocation.state)
			requireView().findViewById<FormEditableTextField>(R.id.cityField).setText(postalLocation.city)
			
			postalLocation.countryId?.let { countryId ->
				requireView().findViewById<TextView>(R.id.dummyCountryPicker).hide()
				requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).show()
				requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).setCountryForNameCode(countryId)
			}
			
			val lat = postalLocation.latitude
			val lng = postalLocation.longitude
			if (lat != null && lng != null) {
				selectedLatLng = LatLng(lat, lng)
				loadMap(lat, lng)
			}
			
			requireView().findViewById<ConstraintLayout>(R.id.clearAddressView).show()
		}
	}
	
	private fun onResponseAutoComplete(apiResponse: ApiResponse<ResponseAutoComplete>) {
		when (apiResponse) {
			is ApiResponse.Success -> {
				adapter.items = apiResponse.data.predictions
			}
			is ApiResponse.Failure -> {
				// Stale suggestions are dropped so an outdated prediction cannot be picked after a
				// failed lookup.
				adapter.items = listOf()
				onFailure(apiResponse.throwable)
			}
		}
	}
	
	private fun onResponsePlaceDetails(apiResponse: ApiResponse<ResponsePlaceDetails>) {
		// Closed before branching so the blocking dialog goes away on failure too.
		progressDialog?.dismiss()
		when (apiResponse) {
			is ApiResponse.Success -> {
				val locationData = apiResponse.data
				// The arguments are positional: city comes before state, and countryCode fills the
				// slot that setFormData reads as countryId.
				setFormData(
						LocationData(
								locationData.address,
								locationData.zipCode,
								locationData.city,
								locationData.state,
								locationData.countryCode,
								locationData.lat,
								locationData.lng
						)
				)
			}
			is ApiResponse.Failure -> onFailure(apiResponse.throwable)
		}
	}
	
	/**
	 * Each failure is logged, shown to the user as an error snackbar, and reported to Bugsnag.
	 */
	private fun onFailure(throwable: Throwable) {
		Timber.e(throwable)
		baseActivity.showSnackbar(throwable.message, "error")
		Bugsnag.notify(throwable)
	}
	
	/**
	 * Builds the result from the current widgets, with each text field passed through
	 * takeIfNotEmpty. For example, right after a clear the picker is hidden and selectedLatLng is
	 * null, so the country, latitude and longitude all come back null.
	 */
	fun gatherFormData() =
			LocationData(
					requireView().findViewById<FormEditableTextField>(R.id.addressField).getText().takeIfNotEmpty(),
					requireView().findViewById<FormEditableTextField>(R.id.zipCodeField).getText().takeIfNotEmpty(),
					requireView().findViewById<FormEditableTextField>(R.id.cityField).getText().takeIfNotEmpty(),
					requireView().findViewById<FormEditableTextField>(R.id.regionField).getText().takeIfNotEmpty(),
					requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).run { if (isVisible) selectedCountryNameCode else null },
					selectedLatLng?.latitude,
					selectedLatLng?.longitude
			)
	
	/**
	 * A null argument clears every field and hides the map and the real picker. A non-null
	 * argument fills the form from it.
	 */
	fun setFormData(locationData: LocationData?) {
		if (locationData != null) {
			requireView().findViewById<FormEditableTextField>(R.id.addressField).setText(locationData.address)
			requireView().findViewById<FormEditableTextField>(R.id.zipCodeField).setText(locationData.zipCode)
			requireView().findViewById<FormEditableTextField>(R.id.cityField).setText(locationData.city)
			requireView().findViewById<FormEditableTextField>(R.id.regionField).setText(locationData.state)
			requireView().findViewById<TextView>(R.id.dummyCountryPicker).setText(locationData.countryId)
			
			// A null or empty country keeps the placeholder visible and the real picker hidden,
			// matching the null country that gatherFormData reports.
			if (!locationData.countryId.isNullOrEmpty()) {
				requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).setCountryForNameCode(locationData.countryId)
				requireView().findViewById<TextView>(R.id.dummyCountryPicker).hide()
			} else {
				requireView().findViewById<TextView>(R.id.dummyCountryPicker).show()
				requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).hide()
			}
			
			val lat = locationData.latitude
			val lng = locationData.longitude
			// Both coordinates are required. If either is missing, the old selection is dropped
			// and the map is hidden, so gatherFormData never returns stale coordinates.
			if (lat != null && lng != null) {
				selectedLatLng = LatLng(lat, lng)
				loadMap(lat, lng)
			} else {
				selectedLatLng = null
				requireView().findViewById<ConstraintLayout>(R.id.mapContainer).hide()
			}
		} else {
			requireView().findViewById<FormEditableTextField>(R.id.addressField).setText("")
			requireView().findViewById<FormEditableTextField>(R.id.zipCodeField).setText("")
			requireView().findViewById<FormEditableTextField>(R.id.cityField).setText("")
			requireView().findViewById<FormEditableTextField>(R.id.regionField).setText("")
			
			requireView().findViewById<TextView>(R.id.dummyCountryPicker).setText("")
			requireView().findViewById<TextView>(R.id.dummyCountryPicker).show()
			requireView().findViewById<CountryCodePicker>(R.id.pickerCountry).hide()
			
			selectedLatLng = null
			requireView().findViewById<ConstraintLayout>(R.id.mapContainer).hide()
		}
		
		// The clear button shows only when the data is non-null and isNotEmpty holds. A null
		// argument yields false and hides it.
		requireView().findViewById<ConstraintLayout>(R.id.clearAddressView)
				.toggleVisibility(locationData?.isNotEmpty() ?: false)
	}
	
	private fun loadMap(latitude: Double, longitude: Double) {
		// The callback runs once the map is ready and reveals its container. Clearing first leaves
		// a single marker, and the camera centers on it at zoom level 15.
		mapFragment.getMapAsync { googleMap ->
			requireView().findViewById<ConstraintLayout>(R.id.mapContainer).show()
			
			val location = LatLng(latitude, longitude)
			googleMap.clear()
			googleMap.addMarker(
					MarkerOptions()
							.position(location)
							.title("New WI")
			)
			
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
		}
	}
	
	/**
	 * An inner class so it can call requireContext. The dropdown shows prediction descriptions,
	 * while the click handler reads placeId from the same items list.
	 */
	inner class GoogleLocationsAdapter : ArrayAdapter<String>(requireContext(), R.layout.item_search) {
		
		/**
		 * Every assignment, even of an equal list, triggers notifyDataSetChanged so the dropdown
		 * redraws.
		 */
		var items: List<ResponseAutoComplete.Prediction> by Delegates.observable(listOf()) { _, _, _ ->
			notifyDataSetChanged()
		}
		
		override fun getCount() = items.size
		override fun getItem(position: Int) = items[position].description
	}
}
