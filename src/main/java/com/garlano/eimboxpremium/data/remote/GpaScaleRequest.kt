/*
 * Request body holding just the slot, which Gson sends under the key slot.
 */
package com.garlano.eimboxpremium.data.remote

data class GpaScaleRequest(
    val slot: String
)
