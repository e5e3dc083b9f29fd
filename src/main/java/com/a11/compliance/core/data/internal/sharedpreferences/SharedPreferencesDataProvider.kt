/*
 * Keeps compliance settings in two preference files and sends each key to one of them by the
 * visibility stored for its group. A map of grouped keys, saved as JSON in the public file,
 * records each grouped key's group and value class. That map decides where reads go and how
 * numbers are converted on write. Building the class starts an asynchronous init step that moves
 * existing values and writes first-run defaults, and the public reads and writes block on it
 * through waitInitStep. All writes go through the synchronized writeValues, which also rewrites
 * the JSON map whenever entries are added or removed.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import com.a11.compliance.core.analytics.ComplianceMode
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import app.compliance3.AppLogger
import persistence.JsonParser
import tortemex.SharedPreferenceMigrator
import java.util.Random
import kotlin.math.pow

/**
 * Stores compliance data in [SharedPreferences], keeping each [SharedPreferenceGroup] in the
 * public or the private preferences depending on its [GroupVisibility].
 */
class SharedPreferencesDataProvider(
    private val context: Context,
    migrator: SharedPreferenceMigrator,
    private val sharedPrefsHelper: JsonParser,
    scope: CoroutineScope,
    coroutineContext: CoroutineDispatcher
) {
    /**
     * Both files use MODE_PRIVATE; "public" and "private" here only name which file a group's
     * values live in.
     */
    private val publicSharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(YOUR_SHARED_PREFERENCES_MODEL, Context.MODE_PRIVATE)
    }

    /**
     * Holds the init step's Deferred until the step clears it at its end; volatile so threads
     * calling waitInitStep see the cleared value and stop blocking.
     */
    @Volatile
    private var initStep: Deferred<Unit>? = null

    /**
     * The name is the public file's name plus a suffix, so the two files never share storage.
     */
    internal val privateSharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(YOUR_SHARED_PREFERENCES_MODEL + PRIVATE_PREFS, Context.MODE_PRIVATE)
    }

    /**
     * Loaded from the JSON in the public file on first use; the init step runs its migration only
     * while this map is empty.
     */
    internal val specificSharedPrefs: MutableMap<String, SpecificSharedPreference> by lazy {
        getSpecificPrefsMap(publicSharedPreferences)
    }

    /**
     * Returns the public file without waiting for the init step; getPublicPrefsAfterInit is the
     * waiting variant.
     */
    val publicPreferences get() = publicSharedPreferences

    /**
     * Read and written without waiting for the init step, as it is only used by the init step.
     */
    private var migrationFreshInstall: Boolean
        get() = getSharedPreferencesForKey("O7ComplianceEvent_FreshInstall")
            .getBoolean("O7ComplianceEvent_FreshInstall", false)
        set(value) = migrationSave("O7ComplianceEvent_FreshInstall", value)

    /**
     * The block uses only the non-waiting helpers, because waitInitStep inside it would await this
     * same running Deferred.
     */
    init {
        // Moves existing values into their groups' preferences in the background.
        initStep = scope.async(coroutineContext) {
            val timeStarted = System.currentTimeMillis()
            // An empty map means no key is registered as grouped yet, so every existing public
            // value is written again through migrationSave, which registers the grouped ones
            // before the O7COMPLIANCE group is moved.
            if (specificSharedPrefs.isEmpty()) {
                // This must come first: migrateSharedPreferences picks keys by filtering the
                // grouped-key map, so with the map still empty it would move nothing.
                migrationSave(publicSharedPreferences.all)
                migrateSharedPreferences(
                    publicSharedPreferences,
                    privateSharedPreferences,
                    specificSharedPrefs,
                    SharedPreferenceGroup.O7COMPLIANCE,
                    GroupVisibility.PRIVATE
                )
                // When a TC string is already stored after migration, the applies flag is also
                // written as 1.
                if (getSharedPreferencesForKey("IABTCF_TCString")
                        .getString("IABTCF_TCString", null) != null
                ) {
                    migrationSave("IABTCF_gdprApplies", 1)
                }
            }
            // The flag reads false until it is first set, so these defaults are written once,
            // whether or not migration ran above.
            if (!migrationFreshInstall) {
                migrationFreshInstall = true
                setMigrationAppComplianceMode(ComplianceMode.PROTECTED)
                setMigrationPreferenceCollectionInitiator("INSTALL")
            }
            AppLogger.log(
                "Preloading SharedPreferencesDataProvider took " +
                    (System.currentTimeMillis() - timeStarted) + " ms"
            )
            // Once this is null, waitInitStep returns at once without entering runBlocking.
            initStep = null
        }
    }

    /**
     * Returns only keys registered in the grouped-key map, each read from its group's file with
     * the getter that matches the recorded value class.
     */
    fun getAllPreferences(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        waitInitStep()
        // Copies the map while holding the same lock as the synchronized writeValues, so iteration
        // never sees an add or remove from another thread.
        for (pref in synchronized(this) { specificSharedPrefs.toMap() }) {
            val preferences = getPreferencesForKey(pref.key)
            if (preferences.contains(pref.key)) {
                // The defaults -1, -1f and false are not used, since contains was checked just
                // before; an unrecognized class skips the key through continue.
                map[pref.key] = when (pref.value.valueClass) {
                    String::class.java.name -> preferences.getString(pref.key, null)
                    Int::class.javaObjectType.name -> preferences.getInt(pref.key, -1)
                    Float::class.javaObjectType.name -> preferences.getFloat(pref.key, -1f)
                    Long::class.javaObjectType.name -> preferences.getLong(pref.key, -1)
                    Boolean::class.javaObjectType.name -> preferences.getBoolean(pref.key, false)
                    else -> continue
                }
            }
        }

        // Drops keys no longer present, empty strings and nulls; for example a key holding "" is
        // left out, while one holding 0 or false is kept.
        return map.filterKeys {
            getPreferencesForKey(it).contains(it) && ((map[it] as? String)?.isNotEmpty()
                ?: (map[it] != null))
        }
    }

    fun getComplianceMode(): ComplianceMode {
        val name = getString("O7ComplianceEvent_ComplianceMode")
        // With no stored name this falls back to PROTECTED; a stored name that matches no
        // ComplianceMode constant makes valueOf throw IllegalArgumentException.
        return name?.let { ComplianceMode.valueOf(it) } ?: ComplianceMode.PROTECTED
    }

    fun getBirthYear(): Int? {
        // -3 marks a missing value and is returned as null.
        val birthYear = getPreferencesForKey("O7Compliance_BirthYear")
            .getInt("O7Compliance_BirthYear", -3)
        return if (birthYear != -3) birthYear else null
    }

    /**
     * Saves the given value with the given key in [privateSharedPreferences] or [publicSharedPreferences]
     * depending on the saved [GroupVisibility] for that key's [SharedPreferenceGroup], if any.
     */
    fun saveValue(value: Any?, key: String) {
        // Waits for the init step before reading either file, then sends the single value through
        // writeValues.
        val publicPreferences = getPublicPrefsAfterInit()
        waitInitStep()
        val privatePreferences = privateSharedPreferences
        waitInitStep()
        writeValues(
            publicPreferences,
            privatePreferences,
            specificSharedPrefs,
            mapOf(key to value)
        )
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getPreferencesForKey(key).getBoolean(key, defaultValue)
    }

    fun nextId(key: String): Long {
        val idString = getPreferencesForKey(key).getLong(key, 0)
        // An absent or zero id starts the sequence at a random value from 0 to 9999999, the bound
        // being 10^7; otherwise the stored id is incremented, e.g. 41 gives 42, which is saved
        // before it is returned.
        val nextId = if (idString == 0L) (Random().nextInt(
            10.0.pow(7.0).toInt()
        )).toLong() else idString + 1
        saveValue(nextId, key)
        return nextId
    }

    fun getString(key: String): String? {
        return getPreferencesForKey(key).getString(key, null)
    }

    fun isPrivacyConsentPassed(): Boolean
        = getBoolean("O7Compliance_IsPrivacyConsentPassed", false)

    fun setPreferenceCollectionInitiator(initiator: String?) {
        saveValue(initiator, "O7ComplianceEvent_PreferenceCollectionInitiator")
    }

    fun setZalraVioReady(zalraVioReady: Boolean) {
        saveValue(zalraVioReady, "O7Compliance_IsZalraVioReady")
    }

    fun waitInitStep() {
        // Reading the volatile field once keeps the null check and the await on the same Deferred
        // even if the step clears the field in between.
        val _initStep = initStep
        if (_initStep != null) {
            val timeStarted = System.currentTimeMillis()
            // Blocks the calling thread until the init step completes; if the step ended with an
            // exception, await rethrows it here.
            runBlocking {
                _initStep.await()
            }
            val timeTaken = System.currentTimeMillis() - timeStarted
            AppLogger.warn("SharedPreferencesDataProvider blocked thread due to initStep for $timeTaken ms")
        }
    }

    /**
     * If there is an init step going on, [getPublicPrefsAfterInit] function has to wait for it
     * to finish.
     */
    internal fun getPublicPrefsAfterInit(): SharedPreferences {
        waitInitStep()
        return publicPreferences
    }

    /**
     * If there is an init step going on, [getPreferencesForKey] function has to wait for it
     * to finish.
     */
    private fun getPreferencesForKey(key: String): SharedPreferences {
        val publicPreferences = getPublicPrefsAfterInit()
        waitInitStep()
        // The key's group comes from the grouped-key map and its visibility from the public file;
        // keys with no group always resolve to the public file.
        return when (getVisibilityForKey(publicPreferences, specificSharedPrefs, key)) {
            GroupVisibility.PUBLIC -> getPublicPrefsAfterInit()
            GroupVisibility.PRIVATE -> {
                waitInitStep()
                privateSharedPreferences
            }
        }
    }

    /**
     * Same routing as getPreferencesForKey but without waiting, so the init step can use it while
     * it is still running.
     */
    private fun getSharedPreferencesForKey(key: String): SharedPreferences =
        if (getVisibilityForKey(publicSharedPreferences, specificSharedPrefs, key) == GroupVisibility.PRIVATE) {
            privateSharedPreferences
        } else {
            publicSharedPreferences
        }

    /**
     * Writes without waiting; it is called only from code that runs inside the init step.
     */
    private fun migrationSave(key: String, value: Any?) {
        writeValues(
            publicSharedPreferences,
            privateSharedPreferences,
            specificSharedPrefs,
            mapOf(key to value)
        )
    }

    private fun migrationSave(values: Map<String, Any?>) {
        writeValues(
            publicSharedPreferences,
            privateSharedPreferences,
            specificSharedPrefs,
            values
        )
    }

    private fun setMigrationAppComplianceMode(mode: ComplianceMode) {
        migrationSave("O7ComplianceEvent_ComplianceMode", mode.name)
    }

    private fun setMigrationPreferenceCollectionInitiator(initiator: String) {
        migrationSave("O7ComplianceEvent_PreferenceCollectionInitiator", initiator)
    }

    /**
     * Moves the values of the given group to the preferences that match the new visibility
     * and stores that visibility.
     */
    internal fun migrateSharedPreferences(
        publicPreferences: SharedPreferences,
        privateSharedPreferences: SharedPreferences,
        specificSharedPrefsMap: Map<String, SpecificSharedPreference>,
        group: SharedPreferenceGroup,
        newGroupVisibility: GroupVisibility
    ) {
        // Nothing moves when the stored visibility already matches; a group with nothing stored
        // counts as PUBLIC.
        if (getGroupVisibility(publicPreferences, group) != newGroupVisibility) {
            // Only keys already registered in the grouped-key map are moved, so values never
            // registered stay where they are.
            val groupPreferences = specificSharedPrefsMap.values.toList()
                .filter { SharedPreferenceGroup.valueOf(it.group) == group }
            if (newGroupVisibility == GroupVisibility.PRIVATE) {
                // The source is the file of the old visibility and the destination the file of the
                // new one.
                SharedPreferenceMigrator.migrate(groupPreferences, publicPreferences, privateSharedPreferences)
            } else {
                SharedPreferenceMigrator.migrate(groupPreferences, privateSharedPreferences, publicPreferences)
            }
            // The visibility is written to the public file even when the group becomes private,
            // because getGroupVisibility reads it only from there.
            publicPreferences.edit().putString(group.key, newGroupVisibility.name).apply()
        } else {
            AppLogger.log("migrateSharedPreferences - " + group.name + " already " + newGroupVisibility.name)
        }
    }

    /**
     * Writes the given values to the public or the private preferences, depending on the visibility
     * of their group, and keeps the map of grouped preferences up to date.
     */
    @Synchronized
    internal fun writeValues(
        publicPreferences: SharedPreferences,
        privateSharedPreferences: SharedPreferences,
        specificSharedPrefsMap: MutableMap<String, SpecificSharedPreference>,
        values: Map<String, Any?>
    ) {
        val publicEditor = publicPreferences.edit()
        val privateEditor = privateSharedPreferences.edit()
        var specificSharedPrefsChanged = false
        // A key whose prefix matches no group goes to the public editor and is never added to the
        // grouped-key map.
        for (entry in values) {
            // The first group, in declaration order, whose keyStart is a prefix of the key is
            // used.
            val group = SharedPreferenceGroup.values()
                .find { entry.key.startsWith(it.keyStart) }
            val editor = when {
                group == null -> publicEditor
                getGroupVisibility(
                    publicPreferences,
                    group
                ) == GroupVisibility.PRIVATE -> privateEditor
                else -> publicEditor
            }
            // Numbers are converted to the class recorded for the key; e.g. a Double 3.0 saved for
            // a key recorded as java.lang.Integer is stored as Int 3.
            val coercedValue = entry.value.coerceValue(specificSharedPrefsMap, entry.key)
            // Only values of supported types count as stored; anything else removes the key.
            val storedValue = when (coercedValue) {
                is String -> { editor.putString(entry.key, coercedValue); coercedValue }
                is Int -> { editor.putInt(entry.key, coercedValue); coercedValue }
                is Long -> { editor.putLong(entry.key, coercedValue); coercedValue }
                is Boolean -> { editor.putBoolean(entry.key, coercedValue); coercedValue }
                is Float -> { editor.putFloat(entry.key, coercedValue); coercedValue }
                is Double -> { editor.putFloat(entry.key, coercedValue.toFloat()); coercedValue.toFloat() }
                else -> { editor.remove(entry.key); null }
            }
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply()

            // A grouped key is registered the first time a supported value is stored, under the
            // runtime class name of the stored value (e.g. java.lang.Float for a Double input),
            // and is removed when its value is removed; an existing entry keeps its first recorded
            // class.
            if (group != null) {
                if (storedValue != null && !specificSharedPrefsMap.containsKey(entry.key)) {
                    specificSharedPrefsMap[entry.key] = with(entry) {
                        SpecificSharedPreference(
                            key,
                            group.name,
                            storedValue::class.java.name
                        )
                    }
                    specificSharedPrefsChanged = true
                } else if (storedValue == null && specificSharedPrefsMap.containsKey(entry.key)) {
                    specificSharedPrefsMap.remove(entry.key)
                    specificSharedPrefsChanged = true
                }
            }
        }
        // The JSON copy is rewritten only when the map gained or lost an entry, and
        // getSpecificPrefsMap loads it on the next start.
        if (specificSharedPrefsChanged) {
            publicPreferences.edit()
                .putString(
                    "O7Compliance_SpecificSharedPrefsMap",
                    sharedPrefsHelper.toJsonMap(
                        Types.newParameterizedType(
                            Map::class.java,
                            String::class.java,
                            SpecificSharedPreference::class.java
                        ),
                        specificSharedPrefsMap
                    )
                )
                .apply()
        }
    }

    companion object {
        private const val YOUR_SHARED_PREFERENCES_MODEL = "com.a11.compliance.prefs"
        private const val PRIVATE_PREFS = "_private"

        /**
         * A missing or empty string gives a new empty mutable map; otherwise each entry must be a
         * JSON object with string fields key, group and valueClass, or the casts and getValue
         * throw.
         */
        internal fun getSpecificPrefsMap(publicPreferences: SharedPreferences) =
            publicPreferences.getString("O7Compliance_SpecificSharedPrefsMap", null)
                ?.takeNotEmpty()
                ?.jsonParse<Map<*, *>>()
                ?.map {
                    it.key as String to (it.value as Map<*, *>).map { entry ->
                        entry.key to entry.value as String
                    }.toMap().toSpecificSharedPreference()
                }
                ?.toMap()
                ?.toMutableMap() ?: mutableMapOf()

        /**
         * Only Number values change, and only when the key has a recorded Int, Float or Long
         * class; all other values and unregistered keys pass through unchanged.
         */
        internal fun Any?.coerceValue(
            specificSharedPrefsMap: Map<String, SpecificSharedPreference>,
            key: String
        ): Any? {
            val valueClass = specificSharedPrefsMap[key]?.valueClass
            return when (this) {
                is Number -> when (valueClass) {
                    Int::class.javaObjectType.name -> toInt()
                    Float::class.javaObjectType.name -> toFloat()
                    Long::class.javaObjectType.name -> toLong()
                    else -> this
                }
                else -> this
            }
        }

        /**
         * A key with no map entry is PUBLIC; otherwise the visibility stored for its group
         * applies, and a recorded group name that is not a SharedPreferenceGroup constant makes
         * valueOf throw.
         */
        internal fun getVisibilityForKey(
            publicPreferences: SharedPreferences,
            specificSharedPrefsMap: Map<String, SpecificSharedPreference>,
            key: String
        ): GroupVisibility =
            when (specificSharedPrefsMap[key]?.let { SharedPreferenceGroup.valueOf(it.group) }) {
                SharedPreferenceGroup.O7COMPLIANCE ->
                    getGroupVisibility(publicPreferences, SharedPreferenceGroup.O7COMPLIANCE)
                SharedPreferenceGroup.IAB_TCF ->
                    getGroupVisibility(publicPreferences, SharedPreferenceGroup.IAB_TCF)
                SharedPreferenceGroup.IAB_US_PRIVACY_STRING -> getGroupVisibility(
                    publicPreferences,
                    SharedPreferenceGroup.IAB_US_PRIVACY_STRING
                )
                null -> GroupVisibility.PUBLIC
            }

        internal fun getGroupVisibility(
            publicPreferences: SharedPreferences,
            group: SharedPreferenceGroup
        ): GroupVisibility {
            // Defaults to PUBLIC when nothing is stored under the group's key; a stored name
            // outside GroupVisibility makes valueOf throw.
            return GroupVisibility.valueOf(
                publicPreferences.getString(
                    group.key,
                    GroupVisibility.PUBLIC.name
                )!!
            )
        }

    }
}

private fun String.takeNotEmpty(): String? = takeIf { it.isNotEmpty() }

/**
 * Builds a new Moshi instance on each call and parses into the raw class of T, so a Map comes back
 * with nested objects as plain maps.
 */
private inline fun <reified T> String.jsonParse(): T? = Moshi.Builder().build().adapter(T::class.java).fromJson(this)

/**
 * getValue throws NoSuchElementException if any of the three fields is missing.
 */
private fun Map<Any?, String>.toSpecificSharedPreference() =
    SpecificSharedPreference(getValue("key"), getValue("group"), getValue("valueClass"))
