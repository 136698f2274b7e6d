/*
 * Wraps the assigned_classes list, which stays null when the response omits that key.
 */
package com.garlano.eimboxpremium.data.remote

import com.google.gson.annotations.SerializedName

data class DashboardData(
    @SerializedName("assigned_classes") val assignedClasses: List<ClassTeacherInfo>?
)
