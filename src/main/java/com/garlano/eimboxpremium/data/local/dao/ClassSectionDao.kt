/*
 * Declares Room access to classsections by sccode, sessionyear and slots: a replacing bulk insert,
 * a Flow re-emitting matching rows on each table change, and a suspending delete of the same key
 * set.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.ClassSectionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ClassSectionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClassSections(sections: List<ClassSectionEntity>)

    @Query("SELECT * FROM classsections WHERE sccode = :scCode AND sessionyear = :session AND slots = :slot")
    fun getClassSections(scCode: Int, session: String, slot: String): Flow<List<ClassSectionEntity>>

    @Query("DELETE FROM classsections WHERE sccode = :scCode AND sessionyear = :session AND slots = :slot")
    suspend fun deleteClassSections(scCode: Int, session: String, slot: String)
}
