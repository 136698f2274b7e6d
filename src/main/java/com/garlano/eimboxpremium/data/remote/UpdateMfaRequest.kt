/*
 * Carries the MFA setting as an Int flag, not a Boolean.
 */
package com.garlano.eimboxpremium.data.remote

data class UpdateMfaRequest(
    val enabled: Int
)
