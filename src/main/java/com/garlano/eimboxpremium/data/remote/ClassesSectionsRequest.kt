/*
 * Bundles a session year and a slot as the request fields for classes and sections.
 */
package com.garlano.eimboxpremium.data.remote

data class ClassesSectionsRequest(
    val sessionyear: String,
    val slot: String
)
