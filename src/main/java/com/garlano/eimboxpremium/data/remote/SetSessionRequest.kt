/*
 * Pairs a session year with a slot name, both required.
 */
package com.garlano.eimboxpremium.data.remote

data class SetSessionRequest(
    val sessionyear: String, val slotname: String
)
