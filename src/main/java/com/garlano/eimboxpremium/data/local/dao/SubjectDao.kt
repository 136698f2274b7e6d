/*
 * Declares Room access to the subjects_setup table, keyed by school code, session year, slot and
 * class. Inserts overwrite conflicting rows, and getSubjects is an observed Flow. The list and
 * delete calls run once as suspend functions. The ForTeacher variants narrow the same lookups to
 * rows whose tid matches.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.SubjectEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SubjectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubjects(subjects: List<SubjectEntity>)

    /**
     * Rows with an empty or null sectionname count for the whole class. So section "A" yields its
     * own rows plus the class-wide ones, and never rows tagged "B".
     */
    @Query("SELECT * FROM subjects_setup WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot AND classname = :className AND (sectionname = :section OR sectionname = '' OR sectionname IS NULL)")
    fun getSubjects(sccode: Int, session: String, slot: String, className: String, section: String): Flow<List<SubjectEntity>>

    @Query("SELECT DISTINCT classname FROM subjects_setup WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot")
    suspend fun getClassesFromSetup(sccode: Int, session: String, slot: String): List<String>

    @Query("SELECT DISTINCT classname FROM subjects_setup WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot AND tid = :tid")
    suspend fun getClassesFromSetupForTeacher(sccode: Int, session: String, slot: String, tid: Long): List<String>

    /**
     * The list may hold both null and '' as separate entries, because DISTINCT treats them as
     * different values.
     */
    @Query("SELECT DISTINCT sectionname FROM subjects_setup WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot AND classname = :className")
    suspend fun getSectionsFromSetup(sccode: Int, session: String, slot: String, className: String): List<String?>

    @Query("SELECT DISTINCT sectionname FROM subjects_setup WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot AND classname = :className AND tid = :tid")
    suspend fun getSectionsFromSetupForTeacher(sccode: Int, session: String, slot: String, className: String, tid: Long): List<String?>

    /**
     * Section is not a filter here, so every section of the class is removed.
     */
    @Query("DELETE FROM subjects_setup WHERE sccode = :sccode AND sessionyear = :session AND slot = :slot AND classname = :className")
    suspend fun deleteSubjects(sccode: Int, session: String, slot: String, className: String)
}
