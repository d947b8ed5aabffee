/*
 * Shows a check-email message built from the navigation argument, and wires two buttons to
 * navigate to the login or forgot-password screens. The view binding exists only between
 * onCreateView and onDestroyView, and onViewCreated uses it in between. The LoginViewModel comes
 * from Koin and is shared with the hosting activity.
 */
package com.pribetro.authentication.ui.check_email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pribetro.authentication.R
import com.pribetro.authentication.databinding.CheckEmailFragmentBinding
import com.pribetro.authentication.ui.login.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CheckEmailFragment : Fragment() {

    private val model: LoginViewModel by sharedViewModel()
    private lateinit var viewModel: CheckEmailViewModel
    private val args: CheckEmailFragmentArgs by navArgs()

    private var _binding: CheckEmailFragmentBinding? = null
    /**
     * Throws NullPointerException if read outside the window from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CheckEmailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the destroyed view hierarchy be collected while the fragment
        // instance survives.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading args builds CheckEmailFragmentArgs from the fragment arguments, and throws if
        // emailAddress is missing or null.
        binding.message.text =
            String.format(resources.getString(R.string.check_email_message), args.emailAddress)

        binding.goToLogInButton.setOnClickListener {
            view.findNavController()
                .navigate(CheckEmailFragmentDirections.actionCheckEmailFragmentToLoginFragment())
        }

        binding.backButton.setOnClickListener {
            view.findNavController()
                .navigate(CheckEmailFragmentDirections.actionCheckEmailFragmentToForgotPasswordFragment())
        }
    }

    companion object {
        fun newInstance() = CheckEmailFragment()
    }
}
