/*
 * Renders one of three screens from two MutableState flags the caller owns: a centered spinner
 * while isCheckingAuth is true, the login screen while isLoggedIn is false, otherwise the main
 * app. Login success only flips isLoggedIn to true. Logout clears the repository's user data and
 * the preferences before flipping it back to false, and recomposition then shows the login screen
 * again.
 */
package com.garlano.eimboxpremium

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.repository.DataRepository
import com.garlano.eimboxpremium.ui.login.LoginScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthGate(
    private val prefs: PreferenceManager,
    private val activity: MainActivity,
    private val repository: DataRepository,
    private val isCheckingAuth: MutableState<Boolean>,
    private val isLoggedIn: MutableState<Boolean>,
) {
    // Shows a spinner while the session is checked, then either the login screen or the app
    @Composable
    operator fun invoke() {
        // Order matters here: the checking flag is tested first, so the spinner shows even when
        // isLoggedIn is already true.
        when {
            isCheckingAuth.value -> {
                Box(Modifier.fillMaxSize()) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
            }
            !isLoggedIn.value -> {
                val onLoginSuccess: () -> Unit = { isLoggedIn.value = true }
                LoginScreen(onLoginSuccess)
            }
            else -> {
                val onLogout: () -> Unit = {
                    activity.lifecycleScope.launch {
                        // All three clearing calls run on IO, and isLoggedIn changes only after
                        // they finish, back on the lifecycle scope's main dispatcher.
                        withContext(Dispatchers.IO) {
                            repository.clearUserData()
                            prefs.clear()
                            prefs.setLoggedIn(false)
                        }
                        isLoggedIn.value = false
                    }
                }
                MainAppContent(prefs, onLogout)
            }
        }
    }
}
