/*
 * Hosts the login screen, applying the app theme before super.onCreate so inflated views use it.
 */
package com.pribetro.authentication

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.PribetroTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

    }

}
