/*
 * Checks the teacher's dashboard: the user card, the schedule and sync tiles, and the assigned
 * class cards. Each test logs in through AppTest and scrolls the lazy list to each expected item,
 * because off-screen items are not in the tree. Some tests also write straight into Room or change
 * prefs, and then check that the dashboard follows those tables, another slot, or an offline
 * relaunch.
 */
package com.garlano.eimboxpremium

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Jobs 7 and 8 (from the user card): the dashboard of a logged-in teacher. */
class DashboardTest : AppTest() {

    /** A class card of the dashboard's list: its class name and section line merge into one node. */
    private fun classCard(cls: String, section: String) = hasText(cls) and hasText("Section: $section")

    /** The classes saved in `areas` for the teacher (userid 20001, school 101) in a session and slot. */
    private fun savedClasses(session: String, slot: String) = runBlocking {
        // Each saved class is mapped to "areaname subarea", for example Six A, so the set can be
        // compared with the cards.
        app.database.areaDao().getAssignedClasses(20001, 101, session, slot).first().map { "${it.areaname} ${it.subarea}" }.toSet()
    }

    @Test
    fun showsUserCardScheduleSyncAndAssignedClasses() {
        login()
        waitForText("Session: 2025")
        // Each text is scrolled to in turn, because the lazy list composes only the items near the
        // viewport.
        for (text in listOf("Nadia Karim", TEACHER, "Green Valley High School", "Teacher", "Slot: Day", "SCHEDULE")) {
            scrollListTo(hasText(text))
        }
        scrollListTo(hasText("Take Attendance: Six") and hasText("A"))
        for ((cls, section) in listOf("Six" to "A", "Six" to "B", "Seven" to "A")) scrollListTo(classCard(cls, section))
        assertEquals(setOf("Six A", "Six B", "Seven A"), savedClasses("2025", "Day"))
    }

    @Test
    fun scheduleAndSyncTilesFollowTheLocalTables() {
        login()
        // With an empty schedule and no pending rows, the tiles show their idle texts.
        scrollListTo(hasText("No class now"))
        scrollListTo(hasText("All data synced"))
        runBlocking {
            // A period spanning the whole day is under way whenever the test runs.
            app.database.classScheduleDao().insertSchedules(listOf(
                ClassScheduleEntity(1, 101, "2025", "Day", "Day", 3, "00:00:00", "23:59:59", 45, null)))
            app.database.attendanceDao().insertAttendanceSingle(
                AttendanceEntity(101, "S1001", "2025-05-04", sessionyear = "2025", classname = "Six", sectionname = "A"))
        }
        scrollListTo(hasText("Period 3"))
        scrollListTo(hasText("00:00:00 - 23:59:59"))
        scrollListTo(hasText("Time left: ", substring = true))
        scrollListTo(hasText("1 records waiting to sync"))
    }

    @Test
    @Config(qualifiers = "bn-rBD")
    fun currentPeriodIsFoundUnderALocaleWithNativeDigits() {
        login()
        runBlocking {
            app.database.classScheduleDao().insertSchedules(listOf(
                ClassScheduleEntity(1, 101, "2025", "Day", "Day", 3, "00:00:00", "23:59:59", 45, null)))
        }
        scrollListTo(hasText("Period 3"))
    }

    @Test
    fun tappingAClassOrTakeAttendanceOpensThatClassAndSection() {
        login()
        scrollListTo(classCard("Seven", "A"))
        compose.onNode(classCard("Seven", "A")).performClick()
        waitForText("Seven - A")
        waitForText("Nayeem Hasan")
        clickDescription("Back")
        scrollListTo(hasText("Take Attendance: Six") and hasText("A"))
        compose.onNode(hasText("Take Attendance: Six") and hasText("A")).performClick()
        waitForText("Six - A")
        waitForText("Arif Hossain")
    }

    @Test
    fun changingTheSessionFromTheCardReloadsTheDashboard() {
        login()
        scrollListTo(classCard("Seven", "A"))
        scrollListTo(hasText("Change Session"))
        compose.onNode(hasText("Change Session")).performClick()
        // Morning is chosen in the session dialog. Confirm then saves it and the dashboard reloads
        // for that slot.
        clickText("Morning")
        compose.onNode(hasText("Confirm")).performClick()
        waitForText("Slot: Morning")
        scrollListTo(classCard("Six", "A"))
        // Day's other classes are gone from the list (the last item is in view beside its neighbours).
        assertTrue(compose.onAllNodes(hasText("Seven") or hasText("Section: B")).fetchSemanticsNodes().isEmpty())
        assertEquals("Morning", prefs.getData("slot_name"))
        assertEquals(setOf("Six A"), savedClasses("2025", "Morning"))
    }

    @Test
    fun offlineDashboardShowsTheSavedClasses() {
        login()
        scrollListTo(classCard("Seven", "A"))
        // The activity closes before the server stops, and the relaunch then runs without a
        // server. The cards can only come from the areas saved in Room.
        scenario!!.close()
        server.stop()
        launch()
        waitForText("Nadia Karim")
        scrollListTo(classCard("Seven", "A"))
        scrollListTo(classCard("Six", "B"))
    }

    @Test
    fun missingTokenShowsSessionExpiredWithLogout() {
        login()
        scenario!!.close()
        // Saving an empty token while the login flag stays set leads the relaunch to show the
        // session-expired message.
        prefs.saveData("auth_token", "")
        launch()
        waitForText("Session expired. Please login again.")
        compose.onNode(hasText("Logout")).performClick()
        waitForText("Email")
        assertFalse(prefs.isLoggedIn())
    }
}
