package com.pribetro.fieldlyandroid2.helpers

import com.pribetro.core.extensions.isValidEmail
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.components.FormEditableTextField

/**
 * Checks each listed field, marks the failing ones with an error and returns true when all pass.
 */
fun validateForm(block: FormValidator.() -> Unit): Boolean = FormValidator().apply(block).isValid

class FormValidator {
    var isValid = true
        private set

    fun required(field: FormEditableTextField) =
        check(field, field.isNotEmpty(), R.string.error_required)

    /**
     * An empty field passes; only entered text must be an e-mail address.
     */
    fun validEmail(field: FormEditableTextField) =
        check(field, field.isEmpty() || field.getText().isValidEmail(), R.string.reset_password_invalid_email)

    private fun check(field: FormEditableTextField, passes: Boolean, messageResId: Int) {
        if (passes) {
            field.clearError()
        } else {
            field.setError(field.context.getString(messageResId))
            isValid = false
        }
    }
}
