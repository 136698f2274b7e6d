/*
 * Reply of getAttendanceList; data is nullable, so callers must handle its absence.
 */
package com.garlano.eimboxpremium.data.remote

data class AttendanceListResponse(
    val status: String,
    val message: String,
    val data: AttendanceListData?
)
