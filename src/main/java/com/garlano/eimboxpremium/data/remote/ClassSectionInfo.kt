/*
 * Pairs a class name with a section name that may be null.
 */
package com.garlano.eimboxpremium.data.remote

data class ClassSectionInfo(
    val classname: String,
    val sectionname: String?
)
