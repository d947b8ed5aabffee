/*
 * Collects an email address, asks the view model to send a password reset for it, and moves to the
 * check-email screen once the view model reports success. The click handler only validates the
 * address and calls userResetPassword. After that, the fragment reacts only through two LiveData
 * observers: one disables the button and shows the spinner while the request runs, and the other
 * navigates forward with the typed address. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.pribetro.authentication.ui.forgot_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pribetro.authentication.R
import com.pribetro.authentication.databinding.ForgotPasswordFragmentBinding
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.isValidEmail
import com.pribetro.core.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : Fragment() {
    private val model: ForgotPasswordViewModel by viewModel()
    private var _binding: ForgotPasswordFragmentBinding? = null
    /**
     * Throws if read when the view does not exist, so it may only be used between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ForgotPasswordFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, for example while on the back stack, so the
        // binding is dropped here to release the view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.getLinkButton.setOnClickListener {
            if (binding.emailEditText.text.toString().isValidEmail()) {
                binding.emailEditText.text.toString().takeIf {
                    it.isNotEmpty()
                }?.also {
                    model.userResetPassword(it)
                }
            } else {
                binding.emailInputLayout.error = getString(R.string.forgot_password_email_validation_error)
            }
        }


        binding.backButton.setOnClickListener {
            val action = ForgotPasswordFragmentDirections.actionForgotPasswordFragmentToLoginFragment()
            view.findNavController().navigate(action)
        }

        subscribeObservers()
    }

    private fun subscribeObservers() {
        model.sentPwdReset.observe(viewLifecycleOwner, { state ->
            if (state) {
                // The address is read from the field again when success arrives, not taken from
                // the value sent with the request.
                val userEmail = binding.emailEditText.text.toString()
                val action = ForgotPasswordFragmentDirections.actionForgotPasswordFragmentToCheckEmailFragment(userEmail)
                view?.also {
                    it.findNavController().navigate(action)
                }
                // Resetting the flag stops the observer from navigating again when a recreated
                // view re-subscribes and LiveData delivers the last value.
                model.sentPwdReset.value = false
            }
        })

        model.requestInProgress.observe(viewLifecycleOwner, {
            binding.getLinkButton.isEnabled = !it
            when (it) {
                true -> {
                    binding.progressBar.show()
                }
                false -> {
                    binding.progressBar.hide()
                }
                else -> {
                    //do nothing
                }
            }
        })
    }

    companion object {
        fun newInstance() = ForgotPasswordFragment()
    }
}
