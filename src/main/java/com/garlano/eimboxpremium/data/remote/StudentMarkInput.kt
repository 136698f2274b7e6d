/*
 * Carries the marks to send for one student, keyed by stid; every other field defaults to zero or
 * null, so a caller sets only the values it has.
 */
package com.garlano.eimboxpremium.data.remote

data class StudentMarkInput(
    val stid: String,
    val ctest: Double = 0.0,
    val mtest: Double = 0.0,
    val subj: Double = 0.0,
    val obj: Double = 0.0,
    val pra: Double = 0.0,
    val ca: Double = 0.0,
    val sub_final: Double = 0.0,
    val obj_final: Double = 0.0,
    val pra_final: Double = 0.0,
    val markobt: Double = 0.0,
    val on100: Double = 0.0,
    val gp: Double = 0.0,
    val gl: String? = null
)
