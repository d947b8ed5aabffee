/*
 * Supplies the argument-free navigation action from login to forgot password; the private
 * constructor leaves the companion function as the only entry point.
 */
package com.pribetro.authentication.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribetro.authentication.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToForgotPasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_forgotPasswordFragment)
    }
}
