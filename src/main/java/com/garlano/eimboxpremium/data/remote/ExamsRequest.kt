/*
 * Carries a session year and slot, with the same fields as ClassesSectionsRequest.
 */
package com.garlano.eimboxpremium.data.remote

data class ExamsRequest(
    val sessionyear: String,
    val slot: String
)
