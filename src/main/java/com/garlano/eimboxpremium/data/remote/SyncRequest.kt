/*
 * Sync payload pairing last_sync with a nullable offline attendance_updates list, keyed for Gson.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class SyncRequest(
    @SerializedName("last_sync") val lastSync: String,
    @SerializedName("attendance_updates") val attendanceUpdates: List<OfflineAttendanceRecord>?
)
