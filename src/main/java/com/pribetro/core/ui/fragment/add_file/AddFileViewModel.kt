package com.pribetro.core.ui.fragment.add_file

import android.location.Location
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.S3Client
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postAsyncValue
import com.pribetro.core.ui.ViewState
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch

class AddFileViewModel(internal val s3Client: S3Client) : ViewModel() {

  private val _map =
    MutableLiveData<Map<AddFileItem, ViewState<String>>>(emptyMap())
  val map: LiveData<Map<AddFileItem, ViewState<String>>> = _map.immutable()

  private fun putInMap(item: AddFileItem, viewState: ViewState<String>) {
    // Replaces the whole map so observers get a new value. An existing key's state is overwritten.
    _map.value = (map.value.orEmpty() + (item to viewState))
  }

  fun appendFile(url: String, title: String?) {
    putInMap(AddFileItem(url, title), ViewState.Success(url))
  }

  fun removeFile(path: String) {
    // Only the first item with this path is removed. An unknown path is ignored.
    val item = map.value.orEmpty().keys.find { it.path == path }
    item?.let { _map.value = map.value.orEmpty() - it }
  }

  fun uploadFile(lastLocation: Location?, file: File): LiveData<ViewState<String>> {
    // The location is written into the file's EXIF before upload so the uploaded copy carries it.
    // This step is skipped when no location is known, and for a file that can't hold EXIF (a PDF).
    lastLocation?.let {
      try {
        ExifInterface(file).run {
          setLatLong(
            it.latitude,
            it.longitude
          )
          saveAttributes()
        }
      } catch (e: IOException) {
        // Such a file is uploaded as it is.
      }
    }

    val item = AddFileItem(file.absolutePath, file.name)

    val data = MediatorLiveData<ViewState<String>>()
    val liveData = MutableLiveData<ViewState<String>>()
    // The map is updated only while the returned LiveData has an active observer.
    data.addSource(liveData) {
      putInMap(item, it)
    }
    viewModelScope.launch {
      liveData.postAsyncValue { s3Client.uploadFile(file) }
    }
    return data.immutable()
  }
}
