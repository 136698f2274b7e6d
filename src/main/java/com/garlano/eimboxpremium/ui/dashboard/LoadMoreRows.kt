/*
 * Fetches the next page of a table and appends it to the shared row cache, advancing that table's
 * offset so the next call continues after this page.
 */
package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.local.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadMoreRows(
    db: AppDatabase,
    tableName: String,
    pageSize: Int,
    offset: Int,
    tableRows: androidx.compose.runtime.snapshots.SnapshotStateMap<String, List<Map<String, String>>>,
    tableOffsets: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Int>
) {
    try {
        val sqliteDb = db.openHelper.readableDatabase
        val cursor = sqliteDb.query("SELECT * FROM $tableName LIMIT $pageSize OFFSET $offset")
        val columnNames = cursor.columnNames
        val result = mutableListOf<Map<String, String>>()

        while (cursor.moveToNext()) {
            val row = mutableMapOf<String, String>()
            for (i in 0 until cursor.columnCount) {
                val colName = columnNames[i]
                val cellValue = try {
                    // SQL NULL becomes "NULL", which deleteRow turns into IS NULL; a cell that
                    // cannot be read as text becomes "DATA".
                    cursor.getString(i) ?: "NULL"
                } catch (e: Exception) {
                    "DATA"
                }
                row[colName] = cellValue
            }
            result.add(row)
        }
        cursor.close()

        withContext(Dispatchers.Main) {
            tableRows[tableName] = (tableRows[tableName] ?: emptyList()) + result
            // The offset grows by the full page size even when fewer rows came back: offset 40,
            // page 20, 5 rows gives 60.
            tableOffsets[tableName] = offset + pageSize
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
