/*
 * Declares the queries for marks, each keyed by sccode, student stid, examid and subcode. The
 * issync column tracks upload state: rows with 0 are listed and counted as pending, and
 * markAsSynced sets them to 1.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.MarkEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MarkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMarks(marks: List<MarkEntity>)

    /**
     * The Flow emits a new list whenever the mark table changes; getMarksSync runs the same query
     * once.
     */
    @Query("SELECT * FROM mark WHERE sccode = :sccode AND examid = :examId AND subcode = :subCode")
    fun getMarks(sccode: Int, examId: Int, subCode: Int): Flow<List<MarkEntity>>

    @Query("SELECT * FROM mark WHERE sccode = :sccode AND examid = :examId AND subcode = :subCode")
    suspend fun getMarksSync(sccode: Int, examId: Int, subCode: Int): List<MarkEntity>

    /**
     * Returns one matching row, or null if none matches.
     */
    @Query("SELECT * FROM mark WHERE sccode = :sccode AND stid = :stid AND examid = :examId AND subcode = :subCode LIMIT 1")
    suspend fun getMark(sccode: Int, stid: String, examId: Int, subCode: Int): MarkEntity?

    @Query("SELECT * FROM mark WHERE issync = 0")
    suspend fun getUnsyncedMarks(): List<MarkEntity>

    /**
     * Affects every row with this key, so duplicates are all flagged.
     */
    @Query("UPDATE mark SET issync = 1 WHERE sccode = :sccode AND stid = :stid AND examid = :examId AND subcode = :subCode")
    suspend fun markAsSynced(sccode: Int, stid: String, examId: Int, subCode: Int)

    /**
     * Removes the marks of all students for this exam and subject in the school.
     */
    @Query("DELETE FROM mark WHERE sccode = :sccode AND examid = :examId AND subcode = :subCode")
    suspend fun deleteMarks(sccode: Int, examId: Int, subCode: Int)

    /**
     * Re-emits the pending count each time the table changes.
     */
    @Query("SELECT COUNT(*) FROM mark WHERE issync = 0")
    fun getUnsyncedCount(): Flow<Int>
}
