package com.garlano.eimboxpremium.data.remote

/**
 * One unsynced stattnd row as SyncWorker uploads it to sync_data.php; the names are the table's
 * column names.
 */
data class OfflineAttendanceRecord(
    val stid: String,
    val adate: String,
    val yn: Int?,
    val bunk: Int?,
    val period1: Int,
    val period2: Int,
    val period3: Int,
    val period4: Int,
    val period5: Int,
    val period6: Int,
    val period7: Int,
    val period8: Int,
    val classname: String?,
    val sectionname: String?,
    val rollno: Int?,
    val stname: String?,
    val sessionyear: String?,
    val modifieddate: String?
)
