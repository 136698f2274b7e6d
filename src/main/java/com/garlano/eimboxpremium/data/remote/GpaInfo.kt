/*
 * Gson model of one scale row; slot, remark and colorcode may be null.
 */
package com.garlano.eimboxpremium.data.remote

data class GpaInfo(
    val sccode: Int,
    val slot: String?,
    val minvalues: Double,
    val maxvalues: Double,
    val gp: Double,
    val gl: String,
    val remark: String?,
    val colorcode: String?
)
