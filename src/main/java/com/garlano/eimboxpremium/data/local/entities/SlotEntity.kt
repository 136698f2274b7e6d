/*
 * Immutable slot record; as a data class, equality compares all five fields.
 */
package com.garlano.eimboxpremium.data.local.entities

data class SlotEntity(
    val id: Int,
    val slotname: String,
    val merit: Int,
    val decimal_mark: Int,
    val sccode: Int
)
