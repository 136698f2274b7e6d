/*
 * Models the dashboard as one of three states: loading, a loaded snapshot, or an error with a
 * message.
 */
package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity

sealed class DashboardState {
    object Loading : DashboardState()

    /**
     * Counters default to zero and the session flag to false.
     */
    data class Success(
        val userInfo: DashboardUserInfo?,
        val assignedClasses: List<AreaEntity>,
        val currentPeriod: ClassScheduleEntity?,
        val remainingSeconds: Int = 0,
        val isUpdatingSession: Boolean = false,
        val unsyncedCount: Int = 0
    ) : DashboardState()

    data class Error(val message: String) : DashboardState()
}
