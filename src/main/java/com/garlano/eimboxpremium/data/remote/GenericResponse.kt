/*
 * Holds only a status and message, for replies that carry no data payload.
 */
package com.garlano.eimboxpremium.data.remote

data class GenericResponse(
    val status: String,
    val message: String
)
