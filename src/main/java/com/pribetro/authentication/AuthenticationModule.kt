/*
 * Declares the Koin wiring for authentication: ApiService built by Retrofit, the Room database and
 * TokenRefresher as singletons, plus two view models. Retrofit, like every get() argument, is
 * resolved from the Koin container by type, so each of those types must be registered there.
 */
package com.pribetro.authentication

import android.content.Context
import androidx.room.Room
import com.pribetro.authentication.db.room.AuthenticationRoomDatabase
import com.pribetro.authentication.db.room.migration.Migration_1_2
import com.pribetro.authentication.service.ApiService
import com.pribetro.authentication.service.TokenRefresher
import com.pribetro.authentication.ui.forgot_password.ForgotPasswordViewModel
import com.pribetro.authentication.ui.login.LoginViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val authenticationModule = module {
    single { provideApiService(get()) }
    single { provideRoomDatabase(androidContext()) }
    single { TokenRefresher(get(), get()) }
    viewModel { ForgotPasswordViewModel(get()) }
    viewModel { LoginViewModel(get(), get(), get()) }
}

private fun provideApiService(retrofit: Retrofit): ApiService =
    retrofit.create(ApiService::class.java)

/**
 * Opens the database file authentication.db; without the added migration, Room fails when it opens
 * a database stored at an older schema version.
 */
private fun provideRoomDatabase(context: Context): AuthenticationRoomDatabase =
    Room.databaseBuilder(
        context,
        AuthenticationRoomDatabase::class.java,
        "authentication.db"
    )
        .addMigrations(Migration_1_2)
        .build()
