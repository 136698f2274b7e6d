/*
 * Immutable outcome of grading one student's marks; the three fail flags default to false when a
 * caller leaves them out.
 */
package com.garlano.eimboxpremium.ui.marks

data class CalculationResult(
    val ca: Double,
    val subFinal: Double,
    val objFinal: Double,
    val praFinal: Double,
    val markObt: Double,
    val on100: Double,
    val gp: Double,
    val gl: String,
    val isSubjFail: Boolean = false,
    val isObjFail: Boolean = false,
    val isPraFail: Boolean = false
)
