@file:JvmName("SettingsKt")

package app.prilabex.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

/**
 * Top-level delegate keeps one DataStore per process for the "prilabex" file.
 */
internal val Context.store: DataStore<Preferences> by preferencesDataStore("prilabex")
