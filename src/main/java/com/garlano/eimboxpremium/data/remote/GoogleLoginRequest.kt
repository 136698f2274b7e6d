/*
 * Gson request body for a token sign-in; device_info is optional and defaults to null.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class GoogleLoginRequest(
    @SerializedName("id_token")
    val idToken: String,
    @SerializedName("device_info")
    val deviceInfo: String? = null
)
