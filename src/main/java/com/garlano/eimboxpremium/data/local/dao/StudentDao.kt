/*
 * Declares student storage: single and batch inserts that replace on conflict, a Flow of the
 * student matching stid and sccode that is null when none exists, and the largest stored
 * modifieddate.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StudentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStudents(students: List<StudentEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStudent(student: StudentEntity)

    @Query("SELECT * FROM students WHERE stid = :stId AND sccode = :scCode")
    fun getStudent(stId: String, scCode: Int): Flow<StudentEntity?>

    @Query("SELECT MAX(modifieddate) FROM students")
    suspend fun getLastModifiedDate(): String?
}
