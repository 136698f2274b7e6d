/*
 * Request body with six keys, from sessionyear to subcode, none of them nullable.
 */
package com.garlano.eimboxpremium.data.remote

data class MarksDataRequest(
    val sessionyear: String,
    val slot: String,
    val examid: Int,
    val classname: String,
    val sectionname: String,
    val subcode: Int
)
