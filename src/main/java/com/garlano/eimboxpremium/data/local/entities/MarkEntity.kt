package com.garlano.eimboxpremium.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "marks",
    indices = [
        Index(value = ["stid", "slot", "sessionyear", "examid", "subject"]),
        Index(value = ["serverId"])
    ]
)
/**
 * localId defaults to 0 so that Room assigns a fresh key on insert.
 */
data class MarkEntity(
    @PrimaryKey(autoGenerate = true) val localId: Long = 0,
    /// Server-side id. Null = locally-created row not yet synced.
    val serverId: Int?,
    val sccode: Int,
    val stid: String,
    val sessionyear: String,
    val slot: String,
    val examid: Int,
    val classname: String? = null,
    val sectionname: String? = null,
    val subject: Int,
    val fullmark: Double,
    val ctest: Double = 0.0,
    val mtest: Double = 0.0,
    val subj: Double = 0.0,
    val obj: Double = 0.0,
    val pra: Double = 0.0,
    val ca: Double = 0.0,
    val sub_final: Double = 0.0,
    val obj_final: Double = 0.0,
    val pra_final: Double = 0.0,
    val markobt: Double = 0.0,
    val on100: Double = 0.0,
    val gp: Double = 0.0,
    val gl: String? = "",
    val entryby: String? = null,
    val entrydate: String? = null,
    val modifieddate: String? = null,
    /// false = has unsynced local edits; true = matches server.
    val isSynced: Boolean = true
)
