/*
 * Carries the one required emailAddress navigation argument and converts it to and from a Bundle
 * under the key emailAddress.
 */
package com.pribetro.authentication.ui.check_email

import android.os.Bundle
import androidx.navigation.NavArgs

data class CheckEmailFragmentArgs(val emailAddress: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("emailAddress", this.emailAddress)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckEmailFragmentArgs {
            // The bundle unmarshals its contents with the class loader that loaded this class.
            bundle.classLoader = CheckEmailFragmentArgs::class.java.classLoader
            val __emailAddress : String?
            if (bundle.containsKey("emailAddress")) {
                __emailAddress = bundle.getString("emailAddress")
                // An absent key and a present null value both throw IllegalArgumentException, so
                // the result always holds a non-null address.
                if (__emailAddress == null) {
                    throw IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue")
            }
            return CheckEmailFragmentArgs(__emailAddress)
        }
    }
}
