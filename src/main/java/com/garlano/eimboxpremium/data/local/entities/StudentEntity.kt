package com.garlano.eimboxpremium.data.local.entities

/**
 * Local copy of student profile summary data (name, photo).
 */
data class StudentEntity(
    val stid: String,
    val sccode: Int,
    val stnameeng: String?,
    val stnameben: String?,
    val photo: String?,
    val modifieddate: String?
)
