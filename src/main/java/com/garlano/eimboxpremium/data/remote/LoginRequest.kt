/*
 * Email-and-password sign-in body; device_info defaults to null when the caller leaves it out.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val email: String,
    val password: String,
    @SerializedName("device_info")
    val deviceInfo: String? = null
)
