/*
 * Stores the app's AppSettings in the Preferences DataStore reached through ctx.store, with one
 * key per field. Reads go through toSettings, which turns a Preferences snapshot into an
 * AppSettings and fills unset keys from a default instance. flow applies it to every snapshot,
 * while current takes only the latest one. Writes go through update, which converts the stored
 * snapshot, passes it to the caller's block and writes every field of the result back inside one
 * edit.
 */
package app.prilabex.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class Settings @Inject constructor(@ApplicationContext private val ctx: Context) {

    /**
     * Each key's string is its name on disk, and its type fixes how the value is read. Renaming a
     * string or changing its type leaves the old entry unread, so that field falls back to its
     * default.
     */
    private object K {
        val babyName = stringPreferencesKey("babyName")
        val babyBornAt = longPreferencesKey("babyBornAt")
        val myName = stringPreferencesKey("myName")
        val nightStart = intPreferencesKey("nightStart")
        val nightEnd = intPreferencesKey("nightEnd")
        val presets = stringPreferencesKey("presets")
        val familyId = stringPreferencesKey("familyId")
        val familyCode = stringPreferencesKey("familyCode")
        val lastPull = longPreferencesKey("lastPull")
        val alertFeeds = booleanPreferencesKey("alertFeeds")
        val alertNappies = booleanPreferencesKey("alertNappies")
        val alertSleep = booleanPreferencesKey("alertSleep")
        val alertOther = booleanPreferencesKey("alertOther")
        val quietStart = intPreferencesKey("quietStart")
        val quietEnd = intPreferencesKey("quietEnd")
        val feedReminder = booleanPreferencesKey("feedReminder")
        val babySex = stringPreferencesKey("babySex")
        val themeMode = stringPreferencesKey("themeMode")
        val dimStart = intPreferencesKey("dimStart")
        val dimEnd = intPreferencesKey("dimEnd")
        val summaryHour = intPreferencesKey("summaryHour")
        val photoPath = stringPreferencesKey("photoPath")
        val quickLogs = intPreferencesKey("quickLogs")
        val remindersJson = stringPreferencesKey("remindersJson")
    }

    /**
     * Emits a fresh AppSettings whenever the DataStore contents change, mapped through toSettings
     * so collectors never see raw Preferences.
     */
    val flow: Flow<AppSettings> = ctx.store.data.map { it.toSettings() }

    // Keys that are not stored yet fall back to the AppSettings defaults.
    private fun Preferences.toSettings(): AppSettings {
        val p = this
        // A default-constructed instance supplies the fallback for each field. For example, if
        // nightStart was never written, nightStartHour takes whatever AppSettings declares by
        // default.
        val d = AppSettings()
        return AppSettings(
            babyName = p[K.babyName] ?: d.babyName,
            babyBornAt = p[K.babyBornAt] ?: d.babyBornAt,
            myName = p[K.myName] ?: d.myName,
            nightStartHour = p[K.nightStart] ?: d.nightStartHour,
            nightEndHour = p[K.nightEnd] ?: d.nightEndHour,
            presets = p[K.presets] ?: d.presets,
            familyId = p[K.familyId] ?: d.familyId,
            familyCode = p[K.familyCode] ?: d.familyCode,
            lastPull = p[K.lastPull] ?: d.lastPull,
            alertFeeds = p[K.alertFeeds] ?: d.alertFeeds,
            alertNappies = p[K.alertNappies] ?: d.alertNappies,
            alertSleep = p[K.alertSleep] ?: d.alertSleep,
            alertOther = p[K.alertOther] ?: d.alertOther,
            quietStart = p[K.quietStart] ?: d.quietStart,
            quietEnd = p[K.quietEnd] ?: d.quietEnd,
            feedReminder = p[K.feedReminder] ?: d.feedReminder,
            babySex = p[K.babySex] ?: d.babySex,
            themeMode = p[K.themeMode] ?: d.themeMode,
            dimStart = p[K.dimStart] ?: d.dimStart,
            dimEnd = p[K.dimEnd] ?: d.dimEnd,
            summaryHour = p[K.summaryHour] ?: d.summaryHour,
            photoPath = p[K.photoPath] ?: d.photoPath,
            quickLogs = p[K.quickLogs] ?: d.quickLogs,
            remindersJson = p[K.remindersJson] ?: d.remindersJson,
        )
    }

    /**
     * Suspends until the stored file has loaded, then returns only the latest snapshot instead of
     * keeping a collection open.
     */
    suspend fun current(): AppSettings = flow.first()

    /**
     * The block gets the values as stored at the start of this edit and must return the complete
     * new settings. Because it runs inside edit, concurrent updates are applied one after another,
     * and if block throws, nothing is written.
     */
    suspend fun update(block: (AppSettings) -> AppSettings) {
        ctx.store.edit { p ->
            val s = block(p.toSettings())
            // Every field is written, not just the changed ones, so the first update stores
            // default values for keys that were unset. After that, changing an AppSettings default
            // no longer affects the stored value.
            p[K.babyName] = s.babyName
            p[K.babyBornAt] = s.babyBornAt
            p[K.myName] = s.myName
            // The key and field names differ here, so this pairing has to match the one in
            // toSettings.
            p[K.nightStart] = s.nightStartHour
            p[K.nightEnd] = s.nightEndHour
            p[K.presets] = s.presets
            p[K.familyId] = s.familyId
            p[K.familyCode] = s.familyCode
            p[K.lastPull] = s.lastPull
            p[K.alertFeeds] = s.alertFeeds
            p[K.alertNappies] = s.alertNappies
            p[K.alertSleep] = s.alertSleep
            p[K.alertOther] = s.alertOther
            p[K.quietStart] = s.quietStart
            p[K.quietEnd] = s.quietEnd
            p[K.feedReminder] = s.feedReminder
            p[K.babySex] = s.babySex
            p[K.themeMode] = s.themeMode
            p[K.dimStart] = s.dimStart
            p[K.dimEnd] = s.dimEnd
            p[K.summaryHour] = s.summaryHour
            p[K.photoPath] = s.photoPath
            p[K.quickLogs] = s.quickLogs
            p[K.remindersJson] = s.remindersJson
        }
    }
}
