package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity
import kotlinx.coroutines.flow.Flow

/**
 * REPLACE means a repeated primary key overwrites the stored row instead of failing.
 */
@Dao
interface AttendanceDao {

    // Insert list of students at once (OnConflict REPLACE taakay duplicate entry par crash na ho)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendance(attendance: List<AttendanceEntity>)

    // Update attendance
    @Update
    suspend fun updateAttendance(attendance: AttendanceEntity)

    // Sirf ek entry insert/replace karne ke liye
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendanceSingle(attendance: AttendanceEntity)

    // Get live attendance data for a specific class and section
    @Query("SELECT * FROM tbl_std_attendence WHERE class_name = :className AND section_name = :sectionName AND adate = :date AND sccode = :scCode ORDER BY roll_number ASC")
    fun getAttendanceByClassAndDate(date: String, className: String, sectionName: String, scCode: Int): Flow<List<AttendanceEntity>>

    // Sirf wo students dhoondho jin ka data online nahi gaya
    @Query("SELECT * FROM tbl_std_attendence WHERE isSynced = 0")
    suspend fun getUnsyncedAttendance(): List<AttendanceEntity>

    // Jab server se confirm ho jaye ke attendance laga di hai, to usay "Synced" mark karein
    @Query("UPDATE tbl_std_attendence SET isSynced = 1 WHERE sccode = :scCode AND st_id = :stId AND adate = :date")
    suspend fun markAsSynced(scCode: Int, stId: String, date: String)

    /**
     * The list expands to one bound parameter per id. An empty list updates nothing. A very long
     * list can exceed SQLite's limit on bound parameters.
     */
    @Query("UPDATE tbl_std_attendence SET isSynced = 1 WHERE st_id IN (:stIds) AND adate = :date AND sccode = :scCode")
    suspend fun markAsSyncedBulk(scCode: Int, date: String, stIds: List<String>)

    // Kitna data online jana baqi hai, us ka count
    @Query("SELECT COUNT(*) FROM tbl_std_attendence WHERE isSynced = 0")
    fun getUnsyncedCount(): Flow<Int>

    /**
     * This compares text, so the result is the latest time only if dates share one sortable
     * format. It returns null when the table is empty.
     */
    @Query("SELECT MAX(modifieddate) FROM tbl_std_attendence")
    suspend fun getLastModifiedDate(): String?

    @Query("SELECT * FROM tbl_std_attendence WHERE sccode = :scCode AND st_id = :stId AND adate = :date LIMIT 1")
    suspend fun getAttendanceByPk(scCode: Int, stId: String, date: String): AttendanceEntity?

    // Conflict resolver: server ka data local unsynced changes par overwrite nahi hota
    suspend fun syncServerUpdates(serverEntities: List<AttendanceEntity>) {
        // Each server row costs one read and one write, and the loop does not run inside a
        // transaction.
        for (serverEntity in serverEntities) {
            // The row is looked up by the same triple of sccode, stid and adate that markAsSynced
            // uses.
            val localEntity = getAttendanceByPk(serverEntity.sccode, serverEntity.stid, serverEntity.adate)
            // A server row is stored as synced so that it is never pushed back as a pending
            // change.
            if (localEntity == null || localEntity.isSynced) {
                // Sirf wo entry save karo jis mein teacher ne naya change nahi kiya hua
                insertAttendanceSingle(serverEntity.copy(isSynced = true))
            } else {
                // Agar local change mojood hai jo abhi tak server par nahi gaya (Unsynced),
                // To server waale update ko ignore karo taakay teacher ka kaam zaya na ho.
            }
        }
    }

}
