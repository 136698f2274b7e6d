/*
 * Plain holder for one student row; stnameben and photo may be null.
 */
package com.garlano.eimboxpremium.data.local.dao

data class StudentWithSession(
    val stid: String,
    val rollno: Int,
    val stnameeng: String,
    val stnameben: String?,
    val photo: String?
)
