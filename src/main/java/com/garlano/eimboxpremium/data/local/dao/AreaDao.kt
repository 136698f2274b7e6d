package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import kotlinx.coroutines.flow.Flow

/**
 * REPLACE overwrites a row with the same primary key in full. MAX(modifieddate) compares text, so
 * it follows time order only if every date uses one zero-padded format. It returns null when the
 * table is empty.
 */
@Dao
interface AreaDao {

    // Classes ko save karne ke liye (REPLACE on conflict)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAreas(areas: List<AreaEntity>)

    // Class teacher, school, session aur slot ke hisab se classes
    @Query("SELECT * FROM areas WHERE classteacher = :userId AND sccode = :scCode AND sessionyear = :sessionYear AND slot = :slot")
    fun getAssignedClasses(userId: Long, scCode: Int, sessionYear: String, slot: String): Flow<List<AreaEntity>>

    // Saara data delete karne ke liye
    @Query("DELETE FROM areas")
    suspend fun clearAll()

    @Query("SELECT MAX(modifieddate) FROM areas")
    suspend fun getLastModifiedDate(): String?

    @Query("DELETE FROM areas WHERE classteacher = :userId AND sccode = :scCode AND sessionyear = :sessionYear AND slot = :slot")
    suspend fun deleteAssignedClasses(userId: Long, scCode: Int, sessionYear: String, slot: String)
}
