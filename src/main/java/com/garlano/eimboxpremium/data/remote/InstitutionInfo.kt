/*
 * Institution details; all five fields are nullable, so readers must handle missing values.
 */
package com.garlano.eimboxpremium.data.remote

data class InstitutionInfo(
    val scname: String?,
    val logo: String?,
    val scadd1: String?,
    val ps: String?,
    val dist: String?
)
