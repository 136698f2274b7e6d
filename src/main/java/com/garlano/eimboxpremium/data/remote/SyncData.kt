package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Each updates list is untyped; callers must convert entries to their entity type.
 */
data class SyncData(
    val updates: Map<String, List<Any>>?, // Generic list to handle various entity types
    @SerializedName("server_time") val serverTime: String
)
