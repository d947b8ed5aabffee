/*
 * Registers the checklists feature with Koin. The Room database and both repositories are
 * singletons, and the four view models are created per request. Koin resolves each get() by type
 * when it is first needed, so the local repository can use the database even though the database
 * is declared after it.
 */
package com.pribetro.checklists

import android.content.Context
import androidx.room.Room
import com.pribetro.checklists.db.room.ChecklistsRoomDatabase
import com.pribetro.checklists.db.room.migration.Migration_1_2
import com.pribetro.checklists.ui.details.ChecklistViewModel
import com.pribetro.checklists.ui.list.ChecklistsViewModel
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.api.ApiClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Without Migration_1_2, Room throws on opening an existing version 1 file, because no destructive
 * fallback is configured.
 */
internal fun provideRoomDatabase(context: Context): ChecklistsRoomDatabase =
    Room.databaseBuilder(
        context,
        ChecklistsRoomDatabase::class.java,
        "checklists.db"
    ).addMigrations(Migration_1_2).build()

internal fun provideLocalRepository(database: ChecklistsRoomDatabase): ChecklistsLocalRepository =
    ChecklistsLocalRepository(database)

internal fun provideRemoteRepository(
    api: ApiClient,
    authDataProvider: AuthDataProvider,
): ChecklistsRemoteRepository =
    ChecklistsRemoteRepository(api, authDataProvider)

val checklistsModule = module {
    single { provideLocalRepository(get()) }
    single { provideRemoteRepository(get(), get()) }
    single { provideRoomDatabase(androidContext()) }
    // Each get() is resolved from the constructor's parameter type, so adding a parameter means
    // registering its type in some module.
    viewModel { ChecklistsViewModel(get(), get(), get()) }
    viewModel { FetchChecklistsViewModel(get(), get()) }
    viewModel { ChecklistViewModel(get(), get(), get()) }
    viewModel { SyncChecklistsViewModel(get(), get(), get()) }
}
