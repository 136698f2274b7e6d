package com.garlano.eimboxpremium

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.garlano.eimboxpremium.data.local.PreferenceManager
import kotlinx.coroutines.CoroutineScope

// Passes the two string arguments on together with the captured values.
class MainActivityExternalLambda1(
    val scope: CoroutineScope,
    val firstState: MutableState<Boolean>,
    val secondState: MutableState<Boolean>,
    val prefs: PreferenceManager,
    val context: Context,
    val navController: NavHostController
) : (String, String) -> Any {

    /**
     * Captured values are passed first, then session and slot in that order; whatever
     * onSessionSelected returns is handed back unchanged.
     */
    override fun invoke(session: String, slot: String): Any {
        return onSessionSelected(scope, firstState, secondState, prefs, context, navController, session, slot)
    }
}
