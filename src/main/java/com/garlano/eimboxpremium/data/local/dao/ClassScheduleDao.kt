package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import kotlinx.coroutines.flow.Flow

/**
 * Days sort Monday = 1 through Sunday = 7, and any other day text sorts last as 8. Within a day,
 * characters 1–2 and 4–5 of stime sort hours and minutes, so "HH:MM" is expected; "9:30" gives
 * "9:" and sorts after "10". The current-period query compares text, stime <= t < etime, so t must
 * use the same padded format.
 */
@Dao
interface ClassScheduleDao {

    // Local database mein save karne ke liye
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchedules(schedules: List<ClassScheduleEntity>)

    // Flow return kar rahe hain (Real-time updates ke liye)
    // Schedule Monday se Sunday aur start time ke hisab se sort ho kar aayega
    @Query("SELECT * FROM tbl_class_timetable WHERE sccode = :scCode AND sessionyear = :sessionYear AND slot = :slot ORDER BY CASE day WHEN 'Monday' THEN 1 WHEN 'Tuesday' THEN 2 WHEN 'Wednesday' THEN 3 WHEN 'Thursday' THEN 4 WHEN 'Friday' THEN 5 WHEN 'Saturday' THEN 6 WHEN 'Sunday' THEN 7 ELSE 8 END, SUBSTR(stime, 1, 2) ASC, SUBSTR(stime, 4, 2) ASC")
    fun getSchedules(scCode: Int, sessionYear: String, slot: String): Flow<List<ClassScheduleEntity>>

    // Diye gaye waqt par chalu period; agar record miljaye toh wo current period hai
    @Query("SELECT * FROM tbl_class_timetable WHERE sccode = :scCode AND sessionyear = :sessionYear AND slot = :slot AND stime <= :currentTime AND etime > :currentTime LIMIT 1")
    fun getCurrentPeriod(scCode: Int, sessionYear: String, slot: String, currentTime: String): Flow<ClassScheduleEntity?>

    /**
     * MAX compares text and returns null on an empty table.
     */
    @Query("SELECT MAX(modifieddate) FROM tbl_class_timetable")
    suspend fun getLastModifiedDate(): String?
}
