/*
 * Empties a table through the raw SQLite handle, then on the main thread resets that table's
 * cached rows and paging offset and asks the caller to reload its metadata.
 */
package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.local.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteAllRows(
    db: AppDatabase,
    tableName: String,
    tableRows: androidx.compose.runtime.snapshots.SnapshotStateMap<String, List<Map<String, String>>>,
    tableOffsets: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Int>,
    reloadTableMeta: () -> Unit
) {
    try {
        val sqliteDb = db.openHelper.writableDatabase
        // A null where clause removes every row.
        sqliteDb.delete(tableName, null, null)
        withContext(Dispatchers.Main) {
            tableRows[tableName] = emptyList()
            tableOffsets[tableName] = 0
            reloadTableMeta()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
