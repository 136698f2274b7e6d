/*
 * Declares Room access to exams by sccode, sessionyear and slot: a replacing bulk insert, a Flow
 * of matching rows limited to status 1, and a delete that removes matching rows whatever their
 * status.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.ExamEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ExamDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExams(exams: List<ExamEntity>)

    @Query("SELECT * FROM exams WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot AND status = 1")
    fun getExams(sccode: Int, session: String, slot: String): Flow<List<ExamEntity>>

    @Query("DELETE FROM exams WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot")
    suspend fun deleteExams(sccode: Int, session: String, slot: String)
}
