/*
 * Wraps onSessionSelected as a (String, String) -> Any callback. Its six constructor values are
 * fixed when it is built, and each call supplies only the session and the slot.
 */
package com.garlano.eimboxpremium

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.garlano.eimboxpremium.data.local.PreferenceManager
import kotlinx.coroutines.CoroutineScope

// Passes the two string arguments on together with the captured values.
class SessionSelectedAction(
    val scope: CoroutineScope,
    val showDialog: MutableState<Boolean>,
    val isUpdatingSession: MutableState<Boolean>,
    val prefs: PreferenceManager,
    val context: Context,
    val navController: NavHostController
) : (String, String) -> Any {

    override fun invoke(session: String, slot: String): Any {
        // Hands back whatever onSessionSelected returns, unchanged.
        return onSessionSelected(scope, showDialog, isUpdatingSession, prefs, context, navController, session, slot)
    }
}
