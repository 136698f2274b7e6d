package com.garlano.eimboxpremium.data.remote

/**
 * Body of save_attendance.php. period is null for a full-day save, else 1 to 8; each student's
 * status is the value of that period (or the day's value).
 */
data class SaveAttendanceRequest(
    val date: String,
    val sessionName: String,
    val className: String,
    val sectionName: String,
    val period: Int?,
    val students: List<AttendanceItem>
)
