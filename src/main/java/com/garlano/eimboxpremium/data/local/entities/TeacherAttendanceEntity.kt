/*
 * Attendance row for tid on adate; localId defaults to 0, isSynced to true, and id may be null.
 */
package com.garlano.eimboxpremium.data.local.entities

data class TeacherAttendanceEntity(
    val localId: Int = 0,
    val id: Int?,
    val sccode: Int,
    val sessionyear: String?,
    val tid: Long,
    val adate: String,
    val yn: Int,
    val entryby: String?,
    val entrytime: String?,
    val modifieddate: String?,
    val isSynced: Boolean = true
)
