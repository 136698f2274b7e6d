/*
 * Holds nullable areaname and subarea values for one assigned class entry.
 */
package com.garlano.eimboxpremium.data.remote

data class ClassTeacherInfo(
    val areaname: String?,
    val subarea: String?
)
