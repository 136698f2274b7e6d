/*
 * Generic status and message envelope whose data payload type is set by T.
 */
package com.garlano.eimboxpremium.data.remote

data class DataResponse<T>(
    val status: String,
    val message: String,
    val data: T
)
