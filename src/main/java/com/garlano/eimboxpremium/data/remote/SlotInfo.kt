/*
 * Slot record whose decimalMark field Gson reads from the JSON key decimal_mark.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class SlotInfo(
    val id: Int,
    val slotname: String,
    val merit: Int,
    @SerializedName("decimal_mark") val decimalMark: Int
)
