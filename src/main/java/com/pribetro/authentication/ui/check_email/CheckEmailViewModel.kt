/*
 * An AndroidViewModel with no state or behaviour beyond holding the Application.
 */
package com.pribetro.authentication.ui.check_email

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class CheckEmailViewModel(application: Application) : AndroidViewModel(application) {

}
