/*
 * Groups dashboard user details: identity, sc code and name, level, session and slot.
 */
package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.remote.ClassTeacherInfo

/**
 * Class teacher info defaults to an empty list.
 */
data class DashboardUserInfo(
    val email: String,
    val userId: Long,
    val profileName: String,
    val scCode: Int,
    val scName: String,
    val userLevel: String,
    val currentSession: String,
    val currentSlot: String,
    val classTeacherInfo: List<ClassTeacherInfo> = emptyList()
)
