package com.garlano.eimboxpremium.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garlano.eimboxpremium.ChoiceRow
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.remote.LoginData

/**
 * Email/password or Google sign-in, then the choice of session and slot from the login reply.
 * onLoginSuccess is called once the server has accepted the session.
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit) {
    val viewModel: LoginViewModel = viewModel()
    val context = LocalContext.current
    val prefs = remember { PreferenceManager(context) }
    val loginState by viewModel.loginState.collectAsState()

    LaunchedEffect(loginState) {
        // The view model belongs to the activity and keeps SessionSetSuccess after a logout; the
        // logout cleared the logged-in flag that setSession sets, so that stale state is ignored.
        if (loginState is LoginState.SessionSetSuccess && prefs.isLoggedIn()) {
            onLoginSuccess()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val state = loginState
        if (state is LoginState.Success) {
            SessionChoice(state.data) { session, slot -> viewModel.setSession(prefs, session, slot) }
        } else {
            var email by rememberSaveable { mutableStateOf("") }
            var password by rememberSaveable { mutableStateOf("") }
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text("Email") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("Password") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = { viewModel.login(email, password, prefs) },
                enabled = state !is LoginState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Login")
            }
            // The activity is the context: the credential manager shows its sign-in from it.
            OutlinedButton(
                onClick = { viewModel.loginWithGoogle(context, prefs) },
                enabled = state !is LoginState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Sign in with Google")
            }
            if (state is LoginState.Loading) {
                CircularProgressIndicator()
            }
            if (state is LoginState.Error) {
                Text(state.message, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

/**
 * The sessions and slots of the login reply, the first of each chosen at the start.
 */
@Composable
private fun SessionChoice(data: LoginData, onConfirm: (String, String) -> Unit) {
    val sessions = data.sessions.orEmpty()
    val slots = data.slots.orEmpty()
    var selectedSession by remember(data) { mutableStateOf(sessions.firstOrNull()) }
    var selectedSlot by remember(data) { mutableStateOf(slots.firstOrNull()) }

    Text("Select Session", style = MaterialTheme.typography.titleMedium)
    sessions.forEach { session ->
        ChoiceRow(session, session == selectedSession) { selectedSession = session }
    }
    Text("Select Slot", style = MaterialTheme.typography.titleMedium)
    slots.forEach { slot ->
        ChoiceRow(slot, slot == selectedSlot) { selectedSlot = slot }
    }
    val session = selectedSession
    val slot = selectedSlot
    Button(
        onClick = { if (session != null && slot != null) onConfirm(session, slot) },
        enabled = session != null && slot != null,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text("Confirm")
    }
}
