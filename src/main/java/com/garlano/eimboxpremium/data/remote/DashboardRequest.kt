/*
 * Carries a session year and slot name, sent under the key slotname rather than slot.
 */
package com.garlano.eimboxpremium.data.remote

data class DashboardRequest(
    val sessionyear: String,
    val slotname: String
)
