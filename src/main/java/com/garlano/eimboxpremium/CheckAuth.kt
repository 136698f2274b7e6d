package com.garlano.eimboxpremium

import androidx.compose.runtime.MutableState
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.repository.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

/**
 * This can only turn a believed login into logged-out. It never sets isLoggedIn to true.
 */
suspend fun checkAuth(
    isLoggedIn: MutableState<Boolean>,
    repository: DataRepository,
    prefs: PreferenceManager,
    isCheckingAuth: MutableState<Boolean>,
) {
    try {
        // Only validate session if we believe we're logged in
        if (isLoggedIn.value) {
            val hasValidSession = withContext(Dispatchers.IO) {
                // Check if user exists in database
                repository.getUser().firstOrNull() != null
            }
            if (!hasValidSession) {
                // No stored user: clear the saved session
                withContext(Dispatchers.IO) {
                    prefs.clear()
                    prefs.setLoggedIn(false)
                }
                isLoggedIn.value = false
            }
        }
    } catch (e: Exception) {
        // On failure, isLoggedIn keeps its prior value.
        e.printStackTrace()
    }
    // This sits outside the try, so the spinner always ends, even after an exception.
    isCheckingAuth.value = false
}
