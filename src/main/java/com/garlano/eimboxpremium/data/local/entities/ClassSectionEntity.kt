/*
 * Holds one class section row.
 */
package com.garlano.eimboxpremium.data.local.entities

data class ClassSectionEntity(
    val id: Int = 0,
    val sccode: Int,
    val sessionyear: String,
    val slot: String,
    val classname: String,
    val sectionname: String?
)
