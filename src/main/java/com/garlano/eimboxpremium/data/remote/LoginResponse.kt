/*
 * Login reply with status and message strings and a data payload that may be null.
 */
package com.garlano.eimboxpremium.data.remote

data class LoginResponse(
    val status: String,
    val message: String,
    val data: LoginData?
)
