/*
 * Runs the MFA toggle and the password change against the remote API and reports their progress
 * through one state flow. Each action first sets Loading and reads the auth token and sccode from
 * the PreferenceManager passed in. It then calls the API and sets Success or Error, and any thrown
 * exception also ends as Error. Both actions write the same _uiState, so whichever call finishes
 * last decides what is shown. resetState puts the flow back to Idle.
 */
package com.garlano.eimboxpremium.ui.profile

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.garlano.eimboxpremium.GarlaNoApplication
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.remote.ChangePasswordRequest
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import com.garlano.eimboxpremium.data.remote.UpdateMfaRequest
import com.garlano.eimboxpremium.data.repository.DataRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Throws ClassCastException unless the app's Application class is GarlaNoApplication.
     */
    private val repository: DataRepository = (application as GarlaNoApplication).repository
    private val api = RetrofitClient.apiService

    private val _uiState = MutableStateFlow<ProfileState>(ProfileState.Idle)
    /**
     * Outside code sees this only as a read-only StateFlow, so state changes go through the
     * methods below.
     */
    val uiState: StateFlow<ProfileState> = _uiState

    fun updateMfa(enabled: Boolean, prefs: PreferenceManager) {
        viewModelScope.launch {
            _uiState.value = ProfileState.Loading
            try {
                val token = prefs.getData("auth_token")
                val scCode = prefs.getInt("sccode").toString()
                
                // The enabled flag is sent as 1 or 0, and the stored sccode int is sent as its
                // string form.
                val response = api.updateMfa("Bearer $token", scCode, UpdateMfaRequest(if (enabled) 1 else 0))
                // Success needs both a 2xx HTTP code and a body status of "success". A 200
                // response with any other status falls to Error.
                if (response.isSuccessful && response.body()?.status == "success") {
                    // The local mfa_enabled flag is saved only after the server confirms, so a
                    // failed call leaves the stored value unchanged.
                    prefs.saveInt("mfa_enabled", if (enabled) 1 else 0)
                    _uiState.value = ProfileState.Success("MFA updated successfully")
                } else {
                    // On non-2xx responses Retrofit's body() is null, so the fixed fallback text
                    // is shown there.
                    _uiState.value = ProfileState.Error(response.body()?.message ?: "Failed to update MFA")
                }
            } catch (e: Exception) {
                // This catches failures from the preference reads as well as network or parsing
                // errors from the call.
                _uiState.value = ProfileState.Error(e.localizedMessage ?: "An error occurred")
            }
        }
    }

    fun changePassword(password: String, confirm: String, prefs: PreferenceManager) {
        viewModelScope.launch {
            _uiState.value = ProfileState.Loading
            try {
                val token = prefs.getData("auth_token")
                val scCode = prefs.getInt("sccode").toString()
                
                val response = api.changePassword("Bearer $token", scCode, ChangePasswordRequest(password, confirm))
                if (response.isSuccessful && response.body()?.status == "success") {
                    // Unlike updateMfa, nothing is written to preferences on success.
                    _uiState.value = ProfileState.Success("Password changed successfully")
                } else {
                    _uiState.value = ProfileState.Error(response.body()?.message ?: "Failed to change password")
                }
            } catch (e: Exception) {
                _uiState.value = ProfileState.Error(e.localizedMessage ?: "An error occurred")
            }
        }
    }

    /**
     * This does not cancel launched calls, so a call still in flight can later overwrite Idle.
     */
    fun resetState() {
        _uiState.value = ProfileState.Idle
    }
}
