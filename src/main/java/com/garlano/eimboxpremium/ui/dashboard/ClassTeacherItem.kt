/*
 * Draws one class-teacher entry as an attendance button. It first looks for an assigned class with
 * the same area name and subarea. If there is none, it builds a new AreaEntity from the entry and
 * from the user's slot, session, user id and school code. A tap then passes that entity to
 * onClassClick.
 */
package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import com.garlano.eimboxpremium.data.remote.ClassTeacherInfo

class ClassTeacherItem(
    private val items: List<ClassTeacherInfo>,
    private val state: DashboardState.Success,
    private val userInfo: DashboardUserInfo?,
    private val onClassClick: (AreaEntity) -> Unit,
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        val info = items[index]
        // Not among the assigned classes: build a stand-in entry with a random id
        val entity = state.assignedClasses.find {
            // Both fields must match. A null on one side matches only a null on the other side.
            it.areaname == info.areaname && it.subarea == info.subarea
        } ?: AreaEntity(
            id = (1000..9999).random(),
            slot = userInfo?.currentSlot ?: "",
            areaname = info.areaname ?: "Class",
            subarea = info.subarea ?: "General",
            sessionyear = userInfo?.currentSession ?: "",
            classteacher = userInfo?.userId,
            sccode = userInfo?.scCode ?: 0,
            null
        )

        // The title and subtitle fall back to "Class" and "General", the same defaults the built
        // entity uses.
        AttendanceButton(
            title = "Take Attendance: ${info.areaname ?: "Class"}",
            subtitle = info.subarea ?: "General",
            onClick = remember(onClassClick, entity) { ClassClickAction(onClassClick, entity) }
        )
    }
}
