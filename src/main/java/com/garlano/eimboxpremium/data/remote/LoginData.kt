/*
 * Login payload: a required user plus an optional institution, class teacher, sessions and slots.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class LoginData(
    val user: UserInfo,
    val institution: InstitutionInfo?,
    @SerializedName("class_teacher") val classTeacher: ClassTeacherInfo?,
    val sessions: List<String>?,
    val slots: List<String>?
)
