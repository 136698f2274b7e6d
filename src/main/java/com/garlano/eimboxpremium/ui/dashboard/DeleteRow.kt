package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.local.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteRow(
    db: AppDatabase,
    rowData: Map<String, String>,
    tableName: String,
    tableRows: androidx.compose.runtime.snapshots.SnapshotStateMap<String, List<Map<String, String>>>,
    reloadTableMeta: () -> Unit
) {
    try {
        val sqliteDb = db.openHelper.writableDatabase
        // Every column of the row becomes a condition, so each stored row with all the same values
        // is deleted: a cell shown as "NULL" matches IS NULL, every other cell an equality.
        val whereClause = rowData.entries.joinToString(" AND ") { (k, v) -> if (v == "NULL") "$k IS NULL" else "$k = ?" }
        // The argument order matches the placeholder order because both come from iterating the
        // same map, skipping the "NULL" cells that have no placeholder.
        val whereArgs = rowData.values.filter { it != "NULL" }.toTypedArray()
        sqliteDb.delete(tableName, whereClause, whereArgs)
        withContext(Dispatchers.Main) {
            // Cached rows are dropped by whole-map equality, so identical duplicates all go.
            tableRows[tableName] = (tableRows[tableName] ?: emptyList()).filter { it != rowData }
            reloadTableMeta()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
