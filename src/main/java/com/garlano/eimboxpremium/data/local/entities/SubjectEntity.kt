/*
 * Immutable subject record whose mark components are Doubles while camanual, ctmt and
 * pass_algorithm are Ints; only sectionname, tid and modifieddate may be null.
 */
package com.garlano.eimboxpremium.data.local.entities

data class SubjectEntity(
    val id: Int,
    val sccode: Int,
    val sessionyear: String,
    val slot: String,
    val classname: String,
    val sectionname: String?,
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
    val pass_algorithm: Int,
    val tid: Long?,
    val modifieddate: String?
)
