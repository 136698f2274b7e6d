package com.garlano.eimboxpremium

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.garlano.eimboxpremium.data.local.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Closes the session dialog (showDialog), marks the update busy (isUpdatingSession) and runs
 * updateSession in scope; updateSession clears the busy flag when it ends.
 */
fun onSessionSelected(
    scope: CoroutineScope,
    showDialog: MutableState<Boolean>,
    isUpdatingSession: MutableState<Boolean>,
    prefs: PreferenceManager,
    context: Context,
    navController: NavHostController,
    session: String,
    slot: String
): Job {
    showDialog.value = false
    isUpdatingSession.value = true
    // The toast, prefs, navigation and busy flag after the server's reply belong on the main
    // thread, whatever dispatcher the caller's scope has (a test's may resume on the HTTP thread).
    return scope.launch(Dispatchers.Main) {
        updateSession(prefs, session, slot, context, navController, isUpdatingSession)
    }
}
