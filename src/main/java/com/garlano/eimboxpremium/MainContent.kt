package com.garlano.eimboxpremium

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.repository.DataRepository

/**
 * The activity's content: the stored login is checked once, and AuthGate shows the spinner, the
 * login screen or the app from the two states.
 */
@Composable
fun MainContent(repo: DataRepository, prefs: PreferenceManager, activity: MainActivity) {
    val isCheckingAuth = remember { mutableStateOf(true) }
    val isLoggedIn = remember { mutableStateOf(prefs.isLoggedIn()) }
    LaunchedEffect(Unit) {
        checkAuth(isLoggedIn, repo, prefs, isCheckingAuth)
    }
    val authGate = remember { AuthGate(prefs, activity, repo, isCheckingAuth, isLoggedIn) }
    authGate()
}
