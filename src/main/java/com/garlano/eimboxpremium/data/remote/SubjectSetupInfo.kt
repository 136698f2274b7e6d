/*
 * Carries one subject's setup record; Gson reads the JSON key subsetup_id into id.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Typing passAlgorithm as Any? lets pass_algorithm arrive as any JSON type.
 */
data class SubjectSetupInfo(
    @SerializedName("subsetup_id") val id: Int,
    val subcode: Int,
    val subname: String,
    val fullmarks: Double,
    val ctest: Double,
    val mtest: Double,
    val subj: Double,
    val obj: Double,
    val pra: Double,
    val ca: Double,
    val camanual: Int,
    val ctmt: Int,
    @SerializedName("pass_algorithm") val passAlgorithm: Any? = 0
)
