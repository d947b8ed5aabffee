/*
 * Builds the two navigation actions this screen can take. One is a bare action back to login. The
 * other goes to the check-email screen and carries the email address in a Bundle under the key
 * "emailAddress", which the receiving destination must read with that same key.
 */
package com.pribetro.authentication.ui.forgot_password

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribetro.authentication.R

class ForgotPasswordFragmentDirections private constructor() {
  companion object {
    fun actionForgotPasswordFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_forgotPasswordFragment_to_loginFragment)

    fun actionForgotPasswordFragmentToCheckEmailFragment(emailAddress: String): NavDirections =
        ActionForgotPasswordFragmentToCheckEmailFragment(emailAddress)
  }

  private data class ActionForgotPasswordFragmentToCheckEmailFragment(
    val emailAddress: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_forgotPasswordFragment_to_checkEmailFragment

    override fun getArguments(): Bundle {
      val _args = Bundle()
      _args.putString("emailAddress", this.emailAddress)
      return _args
    }
  }
}
