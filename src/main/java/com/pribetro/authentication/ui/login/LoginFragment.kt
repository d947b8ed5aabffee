/*
 * Shows a login form, passes its input to LoginViewModel and, once a login succeeds with a
 * non-empty access token, opens the dashboard activity and closes the host activity. The click
 * listener chooses the login path from the access-token field: if it is empty, the email and
 * password are used, otherwise only the token. Results come back as the authenticatedUser view
 * state, which drives the button, progress bar, error message and password clearing. The binding
 * exists only between onCreateView and onDestroyView, so all view access must fall inside that
 * window.
 */
package com.pribetro.authentication.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pribetro.authentication.databinding.LoginFragmentBinding
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.extensions.value
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isFailure
import com.pribetro.core.ui.isLoading
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : Fragment() {

    private var _binding: LoginFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    private val model by viewModel<LoginViewModel>()

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so a fragment kept on the back stack without a view does not
        // hold them.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The token field starts hidden, so it is normally empty and a click takes the email and
        // password path.
        binding.accessTokenInputLayout.hide()

        binding.logInButton.setOnClickListener {
            val backDoorAccessToken: String = binding.accessTokenEditText.value
            if (backDoorAccessToken.isEmpty()) {
                val inputEmail: String = binding.emailEditText.value
                val inputPassword: String = binding.passwordEditText.value
                model.standardLogin(inputEmail, inputPassword)
            } else {
                model.backDoorLogin(backDoorAccessToken)
            }
        }

        binding.forgotPassword.setOnClickListener {
            val forgotPasswordDestination = LoginFragmentDirections.
                actionLoginFragmentToForgotPasswordFragment()
            view.findNavController().navigate(forgotPasswordDestination)
        }

        subscribeObservers()
    }

    private fun subscribeObservers() {
        // Bound to viewLifecycleOwner so updates stop at onDestroyView, before _binding is
        // cleared.
        model.authenticatedUser.observeNotNull(viewLifecycleOwner) { viewState ->
            binding.logInButton.isEnabled = viewState.isLoading.not()
            binding.progressBar.toggleVisibility(viewState.isLoading)

            binding.errorMessage.toggleVisibility(viewState.isFailure)
            if (viewState is ViewState.Failure) {
                val throwable: Throwable? = viewState.throwable
                // Only the password is cleared on failure; the email stays for another attempt.
                binding.passwordEditText.text?.clear()
            }

            if (viewState is ViewState.Success) {
                val data = viewState.data
                // A Success with null data or an empty token leaves the user on this screen with
                // no message.
                if (data != null && data.accessToken.isNotEmpty()) {
                    try {
                        // The dashboard lives in the app module, so it is resolved by name
                        val dashboardClass = Class.forName("com.pribetro.fieldlyandroid2.controllers.DashboardActivity")
                        val intent = Intent(activity, dashboardClass)
                        intent.putExtra("authUser", data)
                        startActivity(intent)
                        // Finishing the host activity means pressing back on the dashboard does
                        // not return to this login screen.
                        activity?.finish()
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
