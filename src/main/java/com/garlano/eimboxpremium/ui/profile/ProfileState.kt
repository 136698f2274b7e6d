/*
 * Models the four states of a profile action, where Success and Error each carry a message to
 * show.
 */
package com.garlano.eimboxpremium.ui.profile

sealed class ProfileState {
    object Idle : ProfileState()
    object Loading : ProfileState()
    data class Success(val message: String) : ProfileState()
    data class Error(val message: String) : ProfileState()
}
