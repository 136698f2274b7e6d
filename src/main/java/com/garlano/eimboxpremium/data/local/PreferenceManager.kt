/*
 * Wraps one private SharedPreferences file with typed save and get helpers, a comma-joined list
 * format and the key names the app stores under. Every write goes through apply(), so the new
 * value is visible in memory at once while the disk write finishes in the background. clear()
 * removes every key, including the login flag.
 */
package com.garlano.eimboxpremium.data.local

import android.content.Context
import android.content.SharedPreferences

class PreferenceManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("GarlaNoPrefs", Context.MODE_PRIVATE)

    fun saveData(key: String, value: String?) {
        // Null is stored as an empty string, so saveData(k, null) followed by getData(k, "x")
        // returns "" rather than "x".
        prefs.edit().putString(key, value ?: "").apply()
    }

    fun getData(key: String, defaultValue: String = ""): String {
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    fun saveInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return prefs.getInt(key, defaultValue)
    }

    // Bada number (Long) save karne ke liye
    fun saveLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return prefs.getLong(key, defaultValue)
    }

    /**
     * Writes the same key as KEY_IS_LOGGED_IN, which isLoggedIn reads back with false as the
     * default.
     */
    fun setLoggedIn(status: Boolean) {
        prefs.edit().putBoolean("is_logged_in", status).apply()
    }

    fun isLoggedIn(): Boolean {
        return prefs.getBoolean("is_logged_in", false)
    }

    /**
     * Null and empty lists both become "", which getList reads back as an empty list; elements
     * must not contain commas, since ["A", "B,C"] would come back as ["A", "B", "C"].
     */
    fun saveList(key: String, list: List<String>?) {
        val joined = list?.joinToString(",") ?: ""
        saveData(key, joined)
    }

    fun getList(key: String): List<String> {
        val rawString = getData(key, "")
        if (rawString.isEmpty()) return emptyList()
        return rawString.split(",")
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * The string values, not the constant names, are what is persisted, so changing a value leaves
     * data stored under the old key unreachable.
     */
    companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_SC_CODE = "sccode"
        const val KEY_USER_LEVEL = "user_level"
        const val KEY_USER_NAME = "user_name"
        const val KEY_USER_EMAIL = "user_email"
        const val KEY_USER_PHONE = "user_phone"
        const val KEY_USER_PHOTO = "user_photo"
        const val KEY_TOKEN = "auth_token"
        const val KEY_IS_LOGGED_IN = "is_logged_in"

        const val KEY_LAST_CLASS = "last_class"
        const val KEY_LAST_SECTION = "last_section"

        const val KEY_AVAILABLE_SLOTS = "available_slots"
        const val KEY_AVAILABLE_SESSIONS = "available_sessions"

        const val KEY_LAST_SUBJECT_CODE = "last_subject_code"
        const val KEY_LAST_EXAM_ID = "last_exam_id"

        const val KEY_SESSION_YEAR = "session_year"
        const val KEY_CLASS_NAME = "class_teacher_areaname"
        const val KEY_SECTION_NAME = "class_teacher_subarea"
        const val KEY_INSTITUTION_NAME = "inst_name"
        const val KEY_INST_ADDRESS = "inst_address"
        const val KEY_LOGO_URL = "logo_url"

        const val KEY_SLOT_NAME = "slot_name"
    }
}
