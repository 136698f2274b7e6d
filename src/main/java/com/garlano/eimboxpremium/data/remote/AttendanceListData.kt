/*
 * Attendance list payload; Gson maps the JSON keys class and section onto classname and
 * sectionname.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class AttendanceListData(
    val date: String?,
    @SerializedName("class") val classname: String?,
    @SerializedName("section") val sectionname: String?,
    val students: List<StudentAttendanceInfo>?
)
