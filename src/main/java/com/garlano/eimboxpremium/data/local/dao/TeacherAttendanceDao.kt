/*
 * Room access to teacher_attendance: upserting rows, watching one school's attendance for a date,
 * and finding rows still flagged unsynced.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.TeacherAttendanceEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TeacherAttendanceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendance(attendance: List<TeacherAttendanceEntity>)

    @Query("SELECT * FROM teacher_attendance WHERE date = :date AND sccode = :scCode")
    fun getAttendanceByDate(date: String, scCode: Int): Flow<List<TeacherAttendanceEntity>>

    /**
     * Selects rows whose isSynced flag is stored as 0, meaning false.
     */
    @Query("SELECT * FROM teacher_attendance WHERE isSynced = 0")
    suspend fun getUnsyncedAttendance(): List<TeacherAttendanceEntity>

    /**
     * MAX compares the stored text, so it yields the latest date only if dates sort correctly as
     * strings. Returns null on an empty table.
     */
    @Query("SELECT MAX(modifieddate) FROM teacher_attendance")
    suspend fun getLastModifiedDate(): String?

    @Query("DELETE FROM teacher_attendance")
    suspend fun clearAll()

    /**
     * Emits again whenever teacher_attendance changes, so the count stays current.
     */
    @Query("SELECT COUNT(*) FROM teacher_attendance WHERE isSynced = 0")
    fun getUnsyncedCount(): Flow<Int>
}
