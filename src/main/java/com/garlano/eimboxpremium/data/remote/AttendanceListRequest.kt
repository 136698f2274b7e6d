/*
 * Body for getAttendanceList; all five fields, including adate, are required strings.
 */
package com.garlano.eimboxpremium.data.remote

data class AttendanceListRequest(
    val sessionyear: String,
    val classname: String,
    val sectionname: String,
    val slotname: String,
    val adate: String
)
