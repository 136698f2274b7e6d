/*
 * One student's attendance row; status is nullable, while bunk and rollno are required.
 */
package com.garlano.eimboxpremium.data.remote

data class AttendanceItem(
    val stid: String,
    val status: Int?,
    val bunk: Int,
    val rollno: Int,
    val stname: String
)
