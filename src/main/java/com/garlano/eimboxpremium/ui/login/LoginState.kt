/*
 * Login screen states: idle, loading, success carrying LoginData, a session-set confirmation, and
 * an error carrying its message.
 */
package com.garlano.eimboxpremium.ui.login

import com.garlano.eimboxpremium.data.remote.LoginData

sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    data class Success(val data: LoginData) : LoginState()
    object SessionSetSuccess : LoginState()
    data class Error(val message: String) : LoginState()
}
