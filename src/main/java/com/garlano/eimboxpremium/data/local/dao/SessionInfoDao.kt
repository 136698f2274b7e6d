/*
 * Declares writes for session info rows and reads of students joined with their details. Both
 * student reads share one filter and differ only in returning a Flow or a single list.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSessionInfos(sessionInfo: List<SessionInfoEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSessionInfo(sessionInfo: SessionInfoEntity)

    @Transaction
    @Query("SELECT * FROM studentdata WHERE scCode = :scCode AND className = :className AND sectionName = :sectionName AND sessionName = :sessionYear AND entCodes LIKE '%' || :slot || '%' ORDER BY stid ASC")
    fun getStudentsWithDetails(className: String, sectionName: String?, scCode: Int, sessionYear: String, slot: String): Flow<List<StudentWithSession>>

    /**
     * Slot is a substring match, so slot "1" also matches entCodes "12". An empty slot matches
     * every non-null entCodes value.
     */
    @Transaction
    @Query("SELECT * FROM studentdata WHERE scCode = :scCode AND className = :className AND sectionName = :sectionName AND sessionName = :sessionYear AND entCodes LIKE '%' || :slot || '%' ORDER BY stid ASC")
    suspend fun getStudentsWithDetailsSync(className: String, sectionName: String?, scCode: Int, sessionYear: String, slot: String): List<StudentWithSession>

    /**
     * Returns the greatest stored value, or null when the table is empty.
     */
    @Query("SELECT lastmodifieddate FROM session_info ORDER BY lastmodifieddate DESC LIMIT 1")
    suspend fun getLastModifiedDate(): String?
}
