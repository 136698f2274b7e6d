/*
 * Holds one student's identity, per-component marks, total, grade point and grade letter as a
 * record mapped from JSON by Gson.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class StudentMarkData(
    val stid: String,
    val rollno: Int,
    val stnameeng: String,
    val stnameben: String?,
    val photo: String? = null,
    @SerializedName("mark_id") val markId: Int?,
    val ctest: Double,
    val mtest: Double,
    val subj: Double,
    val obj: Double,
    val pra: Double,
    val ca: Double,
    val sub_final: Double = 0.0,
    val obj_final: Double = 0.0,
    val pra_final: Double = 0.0,
    val markobt: Double,
    val on100: Double = 0.0,
    val gp: Double,
    val gl: String?
)
