/*
 * Builds NavDirections for the two navigation actions that leave the check-email screen, each
 * carrying only an action id and no arguments.
 */
package com.pribetro.authentication.ui.check_email

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribetro.authentication.R

/**
 * The private constructor leaves only the companion factories usable.
 */
class CheckEmailFragmentDirections private constructor() {
    companion object {
        fun actionCheckEmailFragmentToForgotPasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_checkEmailFragment_to_forgotPasswordFragment)

        fun actionCheckEmailFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_checkEmailFragment_to_loginFragment)
    }
}
