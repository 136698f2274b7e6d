/*
 * Room entity holding a student's class, section, roll number and status; the four-column primary
 * key allows one row per student, school code, session year and slot.
 */
package com.garlano.eimboxpremium.data.local.entities

import androidx.room.Entity

@Entity(
    tableName = "session_info",
    primaryKeys = ["stid", "sccode", "sessionyear", "slot"]
)
data class SessionInfoEntity(
    val stid: String,
    val sccode: Int,
    val sessionyear: String,
    val slot: String,
    val classname: String?,
    val sectionname: String?,
    val rollno: Int?,
    val status: Int?,
    val modifieddate: String?
)
