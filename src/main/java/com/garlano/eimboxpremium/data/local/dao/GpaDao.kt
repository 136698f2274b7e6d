package com.garlano.eimboxpremium.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garlano.eimboxpremium.data.local.entities.GpaEntity

@Dao
interface GpaDao {
    // Inserts a list of GpaEntity objects into the database.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGpaScale(scale: List<GpaEntity>)

    /**
     * The delete and the insert commit together, so readers never see the scale half-replaced.
     * Because the delete also clears the sccode = 0 defaults, those rows survive only if scale
     * carries them again.
     */
    @Transaction
    suspend fun syncGpaScale(sccode: Int, slot: String?, scale: List<GpaEntity>) {
        deleteGpaScale(sccode, slot)
        insertGpaScale(scale)
    }

    // Fetches all GPA records for a specific sccode and slot, ordering by higher minvalues first.
    // The default rules (where sccode = 0) are always included and sorted after the school's own records.
    @Query("SELECT * FROM gpa WHERE (sccode = :sccode AND (slot = :slot OR slot IS NULL OR slot = '')) OR (sccode = 0) ORDER BY sccode DESC, minvalues DESC")
    suspend fun getGpaScale(sccode: Int, slot: String?): List<GpaEntity>

    // function to get the highest maxvalues from gpa for gl = 'F'
    @Query("SELECT MAX(maxvalues) FROM gpa WHERE gl = 'F' AND (sccode = :sccode OR sccode = 0)")
    suspend fun getFailThreshold(sccode: Int): Double?

    // Deletes all GPA records for a specific sccode and slot, together with the default records (sccode = 0).
    @Query("DELETE FROM gpa WHERE (sccode = :sccode AND (slot = :slot OR slot IS NULL OR slot = '')) OR (sccode = 0)")
    suspend fun deleteGpaScale(sccode: Int, slot: String?)
}
