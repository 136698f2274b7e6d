/*
 * Runs sign-in for a login screen. Either an email and password, or a Google ID token obtained
 * through Credential Manager, is sent to the remote API. On success the returned user is saved
 * through the repository, and its profile, institution, sessions and slots are written to
 * preferences. Each public call runs in viewModelScope and reports through one StateFlow that
 * moves to Loading and then to Success, SessionSetSuccess or Error. setSession reads the
 * auth_token and sccode that a successful login stored, so a login must succeed first, and only
 * setSession marks the user as logged in.
 */
package com.garlano.eimboxpremium.ui.login

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.eimboxpremium.GarlaNoApplication
import com.garlano.eimboxpremium.data.local.entities.UserEntity
import com.garlano.eimboxpremium.data.remote.GoogleLoginRequest
import com.garlano.eimboxpremium.data.remote.LoginRequest
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import com.garlano.eimboxpremium.data.remote.SetSessionRequest
import com.garlano.eimboxpremium.data.repository.DataRepository
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This cast requires the app's Application class to be GarlaNoApplication. Any other class
     * throws ClassCastException when the view model is created.
     */
    private val repository: DataRepository = (application as GarlaNoApplication).repository

    /**
     * The mutable state stays private and is exposed read-only as loginState, so only this class
     * changes it; it starts as Idle.
     */
    private val _loginState = MutableStateFlow<LoginState>(LoginState.Idle)
    val loginState: StateFlow<LoginState> = _loginState

    private val WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"

    /**
     * The result is capitalized on its first character. Example: manufacturer "samsung" with model
     * "SM-G991B" gives "Samsung SM-G991B". If the model already begins with the manufacturer
     * (startsWith is case-sensitive), only the model is used, as with "Google" and "Google Pixel",
     * which gives "Google Pixel".
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            model.replaceFirstChar { it.uppercase() }
        } else {
            "${manufacturer.replaceFirstChar { it.uppercase() }} $model"
        }
    }

    /**
     * Any thrown exception, such as a network or parsing failure, becomes an Error with its
     * localized message, while an HTTP or status failure is turned into state by handleResponse.
     */
    fun login(email: String, password: String, prefs: com.garlano.eimboxpremium.data.local.PreferenceManager) {
        viewModelScope.launch {
            _loginState.value = LoginState.Loading
            try {
                val api = RetrofitClient.apiService
                val response = api.login(LoginRequest(email, password, getDeviceName()))
                handleResponse(response, prefs)
            } catch (e: Exception) {
                Log.e("LoginViewModel", "Login failed", e)
                _loginState.value = LoginState.Error(e.localizedMessage ?: "An error occurred")
            }
        }
    }

    fun loginWithGoogle(context: Context, prefs: com.garlano.eimboxpremium.data.local.PreferenceManager) {
        viewModelScope.launch {
            _loginState.value = LoginState.Loading
            try {
                val credentialManager = CredentialManager.create(context)
                // With the authorized-accounts filter off, any Google account on the device can be
                // offered, not only ones used before. Auto-select lets a single eligible account
                // be chosen without a prompt, and the server client ID sets the audience of the
                // returned ID token.
                val googleIdOption = GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(WEB_CLIENT_ID)
                    .setAutoSelectEnabled(true)
                    .build()

                val request = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build()

                // This suspends until the user picks an account; cancellation or failure throws
                // GetCredentialException, whose catch must stay before the general Exception catch
                // or it would never be reached.
                val result = credentialManager.getCredential(context, request)
                val credential = result.credential

                // Only a Google ID token credential is accepted; any other type ends in Error
                // without calling the API.
                if (credential is GoogleIdTokenCredential) {
                    val idToken = credential.idToken
                    val api = RetrofitClient.apiService
                    val response = api.googleLogin(GoogleLoginRequest(idToken, getDeviceName()))
                    handleResponse(response, prefs)
                } else {
                    _loginState.value = LoginState.Error("Unexpected credential type")
                }
            } catch (e: GetCredentialException) {
                Log.e("LoginViewModel", "Google Sign-In failed", e)
                _loginState.value = LoginState.Error(e.message ?: "Google Sign-In failed")
            } catch (e: Exception) {
                Log.e("LoginViewModel", "Exception during Google Sign-In", e)
                _loginState.value = LoginState.Error(e.localizedMessage ?: "An error occurred")
            }
        }
    }

    /**
     * Both login paths end here. A non-2xx reply gives "Server Error: <code>", for example 401
     * gives "Server Error: 401". A 2xx reply whose status isn't "success" or whose data is null
     * gives the body's message, or "Authentication failed" if it has none. Any exception while
     * saving becomes "Database Error: ...".
     */
    private suspend fun handleResponse(response: retrofit2.Response<com.garlano.eimboxpremium.data.remote.LoginResponse>, prefs: com.garlano.eimboxpremium.data.local.PreferenceManager) {
        try {
            if (response.isSuccessful) {
                val body = response.body()
                // A null body makes body?.status null, which never equals "success", so the body
                // is known non-null inside this branch.
                if (body?.status == "success" && body.data != null) {
                    val user = body.data.user
                    // The arguments are positional, so their order must match UserEntity's
                    // constructor; the constant 1 and the two nulls are the same for every login.
                    val userEntity = UserEntity(
                        user.id,
                        user.userid,
                        user.email,
                        user.name,
                        user.mobile,
                        user.sccode,
                        user.userlevel,
                        user.token,
                        user.photourl,
                        1,
                        user.mfaEnabled,
                        null,
                        null
                    )
                    // The user is saved before any preference write, so if saveUser throws, no
                    // preferences are written and the state becomes the Database Error.
                    repository.saveUser(userEntity)

                    // Save essential fields to preferences
                    prefs.saveData("auth_token", user.token)
                    prefs.saveInt("sccode", user.sccode)
                    prefs.saveLong("user_id", user.userid)
                    prefs.saveData("user_name", user.name)
                    prefs.saveData("user_email", user.email)
                    prefs.saveData("user_phone", user.mobile)
                    prefs.saveData("user_level", user.userlevel)
                     prefs.saveData("user_photo", user.photourl)
                     prefs.saveInt("mfa_enabled", user.mfaEnabled)

                    // When institution or classTeacher is null, its block is skipped and no write
                    // is made for those keys.
                    body.data.institution?.let { inst ->
                        prefs.saveData("inst_name", inst.scname ?: "")
                        prefs.saveData("logo_url", inst.logo ?: "")
                        // Only the non-null parts are joined: scadd1 "Main Rd", ps null and dist
                        // "North" give "Main Rd, North". Empty strings are still kept.
                        prefs.saveData("inst_address", listOfNotNull(inst.scadd1, inst.ps, inst.dist).joinToString(", "))
                    }

                    body.data.classTeacher?.let { teacher ->
                        prefs.saveData("class_teacher_areaname", teacher.areaname ?: "")
                        prefs.saveData("class_teacher_subarea", teacher.subarea ?: "")
                    }

                    // The session and slot lists are written before Success is emitted, so an
                    // observer that reacts to Success can already read them.
                    prefs.saveList("available_sessions", body.data.sessions)
                    prefs.saveList("available_slots", body.data.slots)


                    _loginState.value = LoginState.Success(body.data)
                } else {
                    _loginState.value = LoginState.Error(body?.message ?: "Authentication failed")
                }
            } else {
                _loginState.value = LoginState.Error("Server Error: ${response.code()}")
            }
        } catch (e: Exception) {
            Log.e("LoginViewModel", "Error handling response", e)
            _loginState.value = LoginState.Error("Database Error: ${e.localizedMessage}")
        }
    }

    /**
     * The session year and slot are saved and the user is marked logged in only when the reply is
     * 2xx and its status is "success"; otherwise the state becomes Error with the server message
     * or a default, and no preference changes.
     */
    fun setSession(prefs: com.garlano.eimboxpremium.data.local.PreferenceManager, sessionyear: String, slotname: String) {
        viewModelScope.launch {
            _loginState.value = LoginState.Loading
            try {
                val token = prefs.getData("auth_token")
                val sccode = prefs.getInt("sccode").toString()
                val api = RetrofitClient.apiService
                // The stored token is sent as a Bearer header, and the school code, read as an int
                // and turned into a string, travels as its own argument.
                val response = api.setSession("Bearer $token", sccode, SetSessionRequest(sessionyear, slotname))
                if (response.isSuccessful && response.body()?.status == "success") {
                    prefs.saveData("session_year", sessionyear)
                    prefs.saveData("slot_name", slotname)
                    prefs.setLoggedIn(true)
                    _loginState.value = LoginState.SessionSetSuccess
                } else {
                    _loginState.value = LoginState.Error(response.body()?.message ?: "Failed to set session")
                }
            } catch (e: Exception) {
                Log.e("LoginViewModel", "Set session failed", e)
                _loginState.value = LoginState.Error(e.localizedMessage ?: "An error occurred")
            }
        }
    }
}
