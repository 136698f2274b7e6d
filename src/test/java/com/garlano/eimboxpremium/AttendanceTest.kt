/*
 * Checks the class attendance screen and the offline sync of its records against the stub server.
 * openSixA logs in and opens Six A. markAndSave toggles two students and saves. The results are
 * read both from Room (localRows) and from the server through the app's own Retrofit client
 * (serverRows). The offline tests stop and restart the server and make the network look validated,
 * so that WorkManager runs the sync worker.
 */
package com.garlano.eimboxpremium

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity
import com.garlano.eimboxpremium.data.remote.AttendanceListRequest
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import com.garlano.eimboxpremium.data.remote.StudentAttendanceInfo
import com.garlano.eimboxpremium.stubs.StubServer
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Jobs 9–10: the attendance screen of a class and the offline sync worker. */
class AttendanceTest : AppTest() {
    /**
     * today is formatted as yyyy-MM-dd. The same string keys both the local query and the server
     * request, so both look at the day the screen saves.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    /** Logs in as the class teacher of Six A and opens it from the dashboard. */
    private fun openSixA() {
        login()
        scrollListTo(hasText("Take Attendance: Six", substring = true))
        // The dashboard card merges the class line and the section into one node, so both texts
        // match the same node.
        compose.onNode(hasText("Take Attendance: Six") and hasText("A")).performClick()
        // The last name in roll order appearing means the whole class list has loaded.
        waitForText(SIX_A.last())
        // Marks only once the background refresh has stored its rows, so the local rows checked
        // are the ones the save wrote.
        compose.waitUntil(10_000) { localRows().size == SIX_A.size }
    }

    /** The node labelled [label] on the same screen row as the student [name]. */
    private fun inRowOf(name: String, label: String): SemanticsNodeInteraction {
        // The student's name node gives the vertical band of that screen row.
        val row = compose.onNodeWithText(name).performScrollTo().fetchSemanticsNode().boundsInRoot
        // Label nodes whose vertical center lies in the name's band belong to that row. onFirst
        // fails if none do.
        return compose.onAllNodes(hasText(label))
            .filter(SemanticsMatcher("in the row of $name") { it.boundsInRoot.center.y in row.top..row.bottom })
            .onFirst()
    }

    /** Marks Fatema Akter absent and Rakib Hasan bunking for period 2, then saves. */
    private fun markAndSave() {
        clickText("Period 2")
        // Tapping Present on a row switches it to Absent, as the assertion below checks.
        inRowOf("Fatema Akter", "Present").performClick()
        inRowOf("Rakib Hasan", "Bunk").performClick()
        // waitForIdle lets the toggles recompose before they are asserted.
        compose.waitForIdle()
        inRowOf("Fatema Akter", "Absent").assertExists()
        inRowOf("Rakib Hasan", "Bunk").assertIsSelected()
        compose.onNodeWithText("Save").performClick()
        waitForText("Attendance saved")
    }

    private fun localRows(): List<AttendanceEntity> = runBlocking {
        // The rows are filtered by date, class, section and the school code saved at login.
        app.database.attendanceDao().getAttendanceByClassAndDate(today, "Six", "A", prefs.getInt("sccode")).first()
    }

    /** Six A today as the server holds it, read through the app's own API client. */
    private fun serverRows(): Map<String?, StudentAttendanceInfo> = runBlocking {
        // The request sends the saved token and school code. The !! chain fails the test whenever
        // the body, data or students list is missing.
        RetrofitClient.apiService.getAttendanceList(
            "Bearer ${prefs.getData("auth_token")}", prefs.getInt("sccode").toString(),
            AttendanceListRequest("2025", "Six", "A", "Day", today)
        ).body()!!.data!!.students!!.associateBy { it.stid }
    }

    private fun assertMarkedOnServer() {
        val rows = serverRows()
        // Period 2 holds 1 for present and 0 for absent. S1001 is untouched (1), Fatema Akter
        // (S1002) is absent (0), and Rakib Hasan (S1003) bunked but still counts 1.
        assertEquals(listOf(1, 0, 1), listOf("S1001", "S1002", "S1003").map { rows[it]?.period2 })
        // The bunk column is 1 only for S1003, the one row marked Bunk.
        assertEquals(listOf(0, 0, 1), listOf("S1001", "S1002", "S1003").map { rows[it]?.bunk })
    }

    /** Gives the active network what WorkManager's CONNECTED constraint asks for. */
    private fun validateNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Robolectric's default network capabilities lack these two, so without them the CONNECTED
        // constraint keeps the worker waiting.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun markedAttendanceIsSavedOnTheServerAndLocallyAsSynced() {
        openSixA()
        for (name in SIX_A) compose.onNodeWithText(name).assertExists()
        // Before any change, every one of the 12 students shows Present.
        compose.onAllNodes(hasText("Present")).assertCountEquals(SIX_A.size)
        markAndSave()
        assertMarkedOnServer()
        val local = localRows()
        assertEquals(SIX_A.size, local.size)
        assertTrue(local.all { it.isSynced })
        assertEquals(0, local.first { it.stid == "S1002" }.period2)
        assertEquals(1, local.first { it.stid == "S1003" }.bunk)
    }

    @Test
    fun offlineSaveIsUploadedBySyncWorkerOnceTheServerIsBack() {
        openSixA()
        // With the server stopped, the save can only write local rows, which stay unsynced.
        server.stop()
        markAndSave()
        assertTrue(localRows().none { it.isSynced })
        clickDescription("Back")
        // The dashboard tile counts the 12 unsynced rows of the save.
        scrollListTo(hasText("${SIX_A.size} records waiting to sync", substring = true))
        // The server restarts on the same port, so the app's configured base URL reaches it again.
        server.start(URI(System.getProperty("api.base.url")).port)
        validateNetwork()
        // The tile switching to All data synced shows that the worker uploaded the rows and marked
        // them synced.
        scrollListTo(hasText("All data synced", substring = true))
        assertMarkedOnServer()
        assertTrue(localRows().all { it.isSynced })
    }

    @Test
    fun togglesNotYetSavedSurviveTheRefreshWritingTheLocalRows() {
        openSixA()
        inRowOf("Fatema Akter", "Present").performClick()
        // The refresh lands after the toggle, with the server's newer row for Arif Hossain.
        val arif = localRows().first { it.stid == "S1001" }
        // Arif's row with yn 0 stands in for the server's newer copy that the refresh writes to
        // Room.
        runBlocking { app.repository.syncAttendanceFromServer(listOf(arif.copy(yn = 0))) }
        // Exactly two Absent labels are expected: Arif's from the refresh and Fatema's from the
        // toggle that was not yet saved.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Absent")).fetchSemanticsNodes().size == 2 }
        inRowOf("Arif Hossain", "Absent").assertExists()
        inRowOf("Fatema Akter", "Absent").assertExists()
    }

    @Test
    fun recordEditedWhileTheUploadIsInFlightStaysUnsynced() {
        openSixA()
        server.stop()
        markAndSave()
        clickDescription("Back")
        scrollListTo(hasText("${SIX_A.size} records waiting to sync", substring = true))
        server.start(URI(System.getProperty("api.base.url")).port)
        // The edit flips S1001's yn to 0 and keeps the row unsynced, as the offline save left it.
        val edited = localRows().first { it.stid == "S1001" }.copy(yn = 0)
        // The stub server serves one request at a time under its own lock: holding it keeps the
        // worker's upload in flight while the record is edited.
        synchronized(server) {
            validateNetwork()
            // The worker runs once the main looper is idled.
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idle()
                // An HTTP-Dispatcher thread blocked on the lock shows that the worker's upload
                // request has reached the server and is waiting.
                Thread.getAllStackTraces().keys.any { it.name == "HTTP-Dispatcher" && it.state == Thread.State.BLOCKED }
            }
            // The edit is written while the upload of the old values still waits.
            runBlocking { app.database.attendanceDao().insertAttendanceSingle(edited) }
        }
        // Once the lock is released the upload finishes. The worker marks 11 rows synced and
        // leaves the edited one as it is.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); localRows().count { it.isSynced } == SIX_A.size - 1 }
        // The unsynced row equals the edit field for field, so the worker's write did not replace
        // it.
        assertEquals(edited, localRows().first { !it.isSynced })
    }

    @Test
    fun saveRefusedByTheServerStaysUnsynced() {
        openSixA()
        // A restarted server that no longer knows the login answers the save with 401.
        server.stop()
        // A new StubServer starts from the seed again, without the session that login created.
        server = StubServer().start(URI(System.getProperty("api.base.url")).port)
        markAndSave()
        assertTrue(localRows().none { it.isSynced })
    }

    companion object {
        /** Six A, 2025/Day, in roll order as seeded. */
        val SIX_A = listOf(
            "Arif Hossain", "Fatema Akter", "Rakib Hasan", "Nusrat Jahan", "Tanvir Ahmed", "Sadia Islam",
            "Mahmud Rahman", "Jannatul Ferdous", "Imran Khan", "Tasnim Sultana", "Shakil Mia", "Rumana Begum"
        )
    }
}
