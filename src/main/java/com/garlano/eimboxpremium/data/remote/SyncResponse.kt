/*
 * Sync reply holding a status, a message and a nullable SyncData payload.
 */
package com.garlano.eimboxpremium.data.remote

data class SyncResponse(
    val status: String,
    val message: String,
    val data: SyncData?
)
