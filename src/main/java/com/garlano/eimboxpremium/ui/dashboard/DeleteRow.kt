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
        // Every column of the row becomes an equality condition, so each stored row with all the
        // same values is deleted.
        val whereClause = rowData.keys.joinToString(" AND ") { "$it = ?" }
        // The argument order matches the placeholder order because both come from iterating the
        // same map.
        val whereArgs = rowData.values.toTypedArray()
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
