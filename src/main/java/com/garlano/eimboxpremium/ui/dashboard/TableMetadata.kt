/*
 * Holds a table's name, its column names and its row count as one immutable value.
 */
package com.garlano.eimboxpremium.ui.dashboard

data class TableMetadata(
    val name: String,
    val columns: List<String>,
    val totalRows: Int
)
