/*
 * Sends the chosen session and slot to the server with the stored token and code. On a success
 * status it saves both locally, shows a toast and re-opens the current route. Any other outcome
 * except cancellation shows a toast, and the busy flag is cleared on every path.
 */
package com.garlano.eimboxpremium

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import com.garlano.eimboxpremium.data.remote.SetSessionRequest
import kotlinx.coroutines.CancellationException

suspend fun updateSession(
    prefs: PreferenceManager,
    session: String,
    slot: String,
    context: Context,
    navController: NavHostController,
    isUpdatingSession: MutableState<Boolean>
) {
    try {
        val authToken = prefs.getData("auth_token")
        // The stored int is sent as its decimal string, so 1024 goes out as "1024".
        val sccode = prefs.getInt("sccode").toString()

        val response = RetrofitClient.apiService.setSession(
            "Bearer $authToken",
            sccode,
            SetSessionRequest(session, slot)
        )

        // Both an HTTP success code and a body status of "success" are required. A 2xx reply with
        // any other status, or with no body, takes the else branch.
        if (response.isSuccessful && response.body()?.status == "success") {
            prefs.saveData("session_year", session)
            prefs.saveData("slot_name", slot)

            Toast.makeText(context, "Session updated to $session", Toast.LENGTH_SHORT).show()

            // Reload the current screen so it picks up the new session
            val currentRoute = navController.currentDestination?.route
            if (currentRoute != null) {
                navController.navigate(currentRoute) {
                    // Popping the same route inclusively removes the existing entry before it is
                    // re-added, so the screen is recreated rather than stacked twice.
                    popUpTo(currentRoute) { inclusive = true }
                }
            }
        } else {
            val errorMsg = response.body()?.message
            Toast.makeText(context, "Failed: $errorMsg", Toast.LENGTH_LONG).show()
        }
    } catch (e: CancellationException) {
        // A cancelled caller is no failure to show: the cancellation goes on up.
        throw e
    } catch (e: Exception) {
        Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // This runs after success, failure, error and cancellation, so the flag always goes back
        // to false.
        isUpdatingSession.value = false
    }
}
