/*
 * Body for a password reset: the email wrapped in a nested user object, plus the device's
 * language.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.Locale;

public class ResetPasswordRequest {

    private ResetPasswordUser user;
    private String locale;

    private ResetPasswordRequest() {
    }

    public ResetPasswordRequest(String email) {
        this.user = new ResetPasswordUser(email);
        // Read once at construction from the default locale, for example "en" for English.
        this.locale = Locale.getDefault().getLanguage();
    }

    private class ResetPasswordUser {

        private String email;

        private ResetPasswordUser() {
        }

        private ResetPasswordUser(String email) {
            this.email = email;
        }
    }
}
