/*
 * User record where Gson maps profilename to name and mfa_enabled to mfaEnabled, while mobile and
 * photourl may be null.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class UserInfo(
    val id: Int,
    val userid: Long,
    val email: String,
    @SerializedName("profilename") val name: String,
    val mobile: String?,
    val sccode: Int,
    val userlevel: String,
    val token: String,
    val photourl: String? = null,
    @SerializedName("mfa_enabled") val mfaEnabled: Int = 0
)
