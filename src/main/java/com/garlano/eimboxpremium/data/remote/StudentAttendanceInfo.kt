/*
 * Holds one student's identity, photo, status and bunk values plus eight per-period values, all
 * nullable.
 */
package com.garlano.eimboxpremium.data.remote

data class StudentAttendanceInfo(
    val stid: String?, val rollno: Int?, val stnameeng: String?, val stnameben: String?,
    val photo: String?, val status: Int?, val bunk: Int?,
    val period1: Int?, val period2: Int?, val period3: Int?, val period4: Int?,
    val period5: Int?, val period6: Int?, val period7: Int?, val period8: Int?
)
