/*
 * Plain immutable record of one user account; most text fields are nullable, and mfa_enabled
 * defaults to 0 when it is omitted.
 */
package com.garlano.eimboxpremium.data.local.entities

data class UserEntity(
    val id: Int,
    val userid: Long,
    val email: String?,
    val profilename: String?,
    val mobile: String?,
    val sccode: Int,
    val userlevel: String?,
    val token: String?,
    val photourl: String?,
    val status: Int,
    val mfa_enabled: Int = 0,
    val lastlogin: String?,
    val modifieddate: String?
)
