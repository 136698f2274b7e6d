/*
 * Holds one attendance record; sccode, stid and adate are the only parameters without defaults, so
 * every construction must supply them.
 */
package com.garlano.eimboxpremium.data.local.entities

/**
 * Defaults: the eight period fields and yn start at 1, bunk and rollno at 0, and isSynced at
 * false.
 */
data class AttendanceEntity(
    val sccode: Int,
    val stid: String,
    val adate: String,
    val id: Int? = null,
    val sessionyear: String? = null,
    val yn: Int? = 1,
    val bunk: Int? = 0,
    val period1: Int = 1,
    val period2: Int = 1,
    val period3: Int = 1,
    val period4: Int = 1,
    val period5: Int = 1,
    val period6: Int = 1,
    val period7: Int = 1,
    val period8: Int = 1,
    val classname: String? = null,
    val sectionname: String? = null,
    val rollno: Int? = 0,
    val stname: String? = null,
    val entryby: String? = null,
    val entrytime: String? = null,
    val modifieddate: String? = null,
    val isSynced: Boolean = false
)
