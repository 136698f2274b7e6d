/*
 * Bundles session year, slot, class and section strings for a subjects request.
 */
package com.garlano.eimboxpremium.data.remote

data class SubjectsRequest(
    val sessionyear: String,
    val slot: String,
    val classname: String,
    val sectionname: String
)
