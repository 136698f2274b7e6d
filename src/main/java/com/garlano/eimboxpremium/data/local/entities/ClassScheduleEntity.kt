/*
 * Holds one class schedule row.
 */
package com.garlano.eimboxpremium.data.local.entities

/**
 * Only id and sccode are non-null; every other field may be null.
 */
data class ClassScheduleEntity(
    val id: Int,
    val sccode: Int,
    val sessionyear: String?,
    val slots: String?,
    val shift: String?,
    val period: Int?,
    val timestart: String?,
    val timeend: String?,
    val duration: Int?,
    val modifieddate: String?
)
