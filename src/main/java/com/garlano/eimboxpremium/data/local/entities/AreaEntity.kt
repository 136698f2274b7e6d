/*
 * Immutable record for one area; only id and sccode are non-nullable.
 */
package com.garlano.eimboxpremium.data.local.entities

data class AreaEntity(
    val id: Int,
    val slot: String?,
    val areaname: String?,
    val subarea: String?,
    val sessionyear: String?,
    val classteacher: Long?,
    val sccode: Int,
    val modifieddate: String?
)
