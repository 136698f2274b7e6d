/*
 * Groups a list of student marks with the session, slot, exam, class, section and subject they
 * belong to.
 */
package com.garlano.eimboxpremium.data.remote

data class SaveMarksRequest(
    val sessionyear: String, val slot: String, val examid: Int,
    val classname: String, val sectionname: String, val subject: Int,
    val fullmark: Double, val exam: String = "", val sccode: Int = 0,
    val entryby: String? = "", val entrydate: String = "", val modifieddate: String = "",
    val marks: List<StudentMarkInput>
)
