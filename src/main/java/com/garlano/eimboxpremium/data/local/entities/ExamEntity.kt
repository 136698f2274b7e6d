/*
 * Holds one exam row.
 */
package com.garlano.eimboxpremium.data.local.entities

/**
 * Title and status are required; code, type and dates may be null.
 */
data class ExamEntity(
    val id: Int,
    val sccode: Int,
    val sessionyear: String,
    val slot: String,
    val examtitle: String,
    val examcode: String?,
    val exam_type: String?,
    val datestart: String?,
    val status: Int,
    val modifieddate: String?
)
