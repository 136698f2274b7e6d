/*
 * Describes one exam with a required id and title, while its code, exam_type and start date may be
 * null.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class ExamInfo(
    val id: Int,
    val examtitle: String,
    val examcode: String?,
    @SerializedName("exam_type") val examType: String?,
    val datestart: String?
)
