/*
 * Holds one row; slot, remark and colorcode are optional.
 */
package com.garlano.eimboxpremium.data.local.entities

data class GpaEntity(
    val id: Int = 0,
    val sccode: Int,
    val slot: String?,
    val minvalues: Double,
    val maxvalues: Double,
    val gp: Double,
    val gl: String,
    val remark: String?,
    val colorcode: String?
)
