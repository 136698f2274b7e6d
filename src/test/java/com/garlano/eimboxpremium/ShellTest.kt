/*
 * Walks the app's shell after login: the bottom tabs and the screens they open, and the drawer
 * entries a teacher and a super admin each get. It also covers the session and slot change from
 * the top bar and from the dashboard. The helpers pick the node the user can see, because tab and
 * drawer titles are composed more than once. The session tests check the top bar text, the
 * dashboard and the stored preferences together, first with the server up and then with it
 * stopped.
 */
package com.garlano.eimboxpremium

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 8 (from the main app), 13, 14 and 16: the bars, the drawer, the routes and the session change. */
class ShellTest : AppTest() {

    // Tab and drawer titles also stand in the top bar and in the drawer kept off-screen: click the
    // one the user sees.
    private fun clickVisible(text: String) {
        waitForText(text)
        val nodes = compose.onAllNodes(hasText(text) and hasClickAction())
        // isDisplayed is checked per node, and first() takes the first visible one, throwing if
        // none is.
        nodes.fetchSemanticsNodes().indices.map { nodes[it] }.first { it.isDisplayed() }.performClick()
    }

    // The bottom tab of the same title stays displayed beneath the open drawer: click the drawer's.
    private fun openDrawerItem(text: String) {
        clickDescription("Menu")
        // Only a node inside the pane titled Navigation menu matches, so the tab of the same name
        // below it is left alone.
        compose.onNode(hasText(text) and hasAnyAncestor(hasPaneTitle("Navigation menu"))).performClick()
    }

    private fun hasPaneTitle(title: String) = SemanticsMatcher.expectValue(SemanticsProperties.PaneTitle, title)

    /**
     * Searching the unmerged tree with fetchSemanticsNodes counts hidden nodes too, so true means
     * the text is not composed anywhere.
     */
    private fun absent(text: String) = compose.onAllNodes(hasText(text), true).fetchSemanticsNodes().isEmpty()

    private fun changeSessionInTopBar(session: String, slot: String) {
        clickDescription("Change Session")
        waitForText("Select Session and Slot")
        clickText(session)
        clickText(slot)
        compose.onNodeWithText("Confirm").performClick()
    }

    @Test
    fun bottomTabsOpenTheirScreensAndToolsOpensMarks() {
        login()
        for (tab in listOf(Screen.DataHub, Screen.Search, Screen.Settings)) {
            clickVisible(tab.title)
            // Each tab's screen is expected to carry its route as a test tag.
            waitFor(hasTestTag(tab.route))
        }
        clickVisible("Dashboard")
        waitForText("Change Session")
        clickVisible("Tools")
        clickText("Marks")
        waitForText("Mark Entry")
        compose.onNodeWithText("Mark Entry").assertIsDisplayed()
    }

    @Test
    fun teacherDrawerOpensDashboardAndPersonalHubOnly() {
        login()
        openDrawerItem("Personal Hub")
        waitForText("Profile")
        compose.onNodeWithText("Profile").assertIsDisplayed()
        openDrawerItem("Dashboard")
        waitForText("Change Session")
        // Profile is gone once the dashboard is back, and a teacher's drawer lacks both admin
        // entries.
        assertTrue(absent("Profile"))
        assertTrue(absent("Local Database") && absent("Developer Console"))
    }

    @Test
    fun superAdminDrawerOpensLocalDatabaseAndDeveloperConsole() {
        login(ADMIN, ADMIN_PASSWORD)
        openDrawerItem("Local Database")
        waitForText("areas")
        clickDescription("Back")
        openDrawerItem("Developer Console")
        waitForText("Open Local Database")
        compose.onNodeWithText("Open Local Database").performClick()
        // The console's button leads to the same database screen as the drawer entry.
        waitForText("areas")
    }

    @Test
    fun changingTheSessionInTheTopBarStoresAndShowsIt() {
        login()
        waitForText("2025 / Day")
        changeSessionInTopBar("2024", "Morning")
        waitForToast { it == "Session updated to 2024" }
        waitForText("2024 / Morning")
        // The dashboard reloaded with the new pair; the toast only follows the server's success.
        waitForText("Session: 2024")
        assertEquals("2024", prefs.getData("session_year"))
        assertEquals("Morning", prefs.getData("slot_name"))
        // A change from the dashboard's user card shows in the top bar too.
        clickText("Change Session")
        waitForText("Select Session and Slot")
        clickText("2025")
        clickText("Day")
        compose.onNodeWithText("Confirm").performClick()
        waitForText("Session: 2025")
        waitForText("2025 / Day")
    }

    @Test
    fun unreachableServerKeepsTheSession() {
        login()
        server.stop()
        changeSessionInTopBar("2024", "Morning")
        // The failed request must leave the top bar and both stored values at the old pair.
        waitForToast { it?.startsWith("Error:") == true }
        waitForText("2025 / Day")
        assertEquals("2025", prefs.getData("session_year"))
        assertEquals("Day", prefs.getData("slot_name"))
    }
}
