/*
 * Declares slot storage keyed by sccode: a replace-on-conflict batch insert, a Flow of one
 * sccode's slots that updates as the table changes, and removal of every slot for an sccode.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garlano.eimboxpremium.data.local.entities.SlotEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SlotDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSlots(slots: List<SlotEntity>)

    @Query("SELECT * FROM slots WHERE sccode = :sccode")
    fun getSlots(sccode: Int): Flow<List<SlotEntity>>
    
    @Query("DELETE FROM slots WHERE sccode = :sccode")
    suspend fun deleteSlots(sccode: Int)
}
