/*
 * Drives the super admin's local database browser and developer console and checks them against
 * the real Room database. openFromDrawer logs in as admin, seeds test students and opens a drawer
 * item. count queries SQLite directly, so the row counts on screen, paging, and single and bulk
 * deletes can be checked against the stored data.
 */
package com.garlano.eimboxpremium

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 15–16: the local database browser and the developer console, as the super admin. */
class LocalDatabaseTest : AppTest() {

    /**
     * The table name and the where clause are pasted into the SQL, while the values in args are
     * bound to its question marks. The where default "1" counts every row.
     */
    private fun count(table: String, where: String = "1", vararg args: Any): Int =
        app.database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table WHERE $where", args).use { it.moveToFirst(); it.getInt(0) }

    /**
     * The trailing newline ends the match at the id, so X02 does not also match a longer id such
     * as X020.
     */
    private fun row(stid: String) = hasText("stid: $stid\n", substring = true)

    /** Logs in as the super admin, stores [students] students (X01 with no Bengali name or photo), opens the drawer item. */
    private fun openFromDrawer(item: String, students: Int = 0) {
        login(ADMIN, ADMIN_PASSWORD)
        runBlocking {
            app.database.studentDao().insertStudents((1..students).map {
                // Ids are zero-padded to two digits, X01 to X25, so they sort in insertion order.
                val n = "%02d".format(it)
                if (it == 1) StudentEntity("X$n", 100, "Student $n", null, null, "2025-01-01 00:00:00")
                else StudentEntity("X$n", 100, "Student $n", "Chhatro $n", "x$n.jpg", "2025-01-01 00:00:00")
            })
        }
        clickDescription("Menu")
        compose.onNodeWithText(item).performClick()
    }

    private fun openStudents() {
        openFromDrawer("Local Database", 25)
        // The table card merges its name and its count into one node.
        scrollListTo(hasText("students") and hasText("Rows: 25"))
        compose.onNode(hasText("students") and hasText("Rows: 25")).performClick()
        waitForText("Rows: 25")
    }

    @Test
    fun browserListsEveryTableWithItsRowCount() {
        openFromDrawer("Local Database")
        scrollListTo(hasText("usersapp") and hasText("Rows: 1"))
        // Android and Room bookkeeping tables are left out, so only the app's own tables are
        // counted.
        val tables = app.database.openHelper.readableDatabase.query(
            "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'room_master_table', 'sqlite_sequence')"
        ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(13, tables.size)
        // Every table's on-screen count must match a direct COUNT(*) on that table.
        for (table in tables) scrollListTo(hasText(table) and hasText("Rows: ${count(table)}"))
    }

    @Test
    fun tableLargerThanAPageShowsMoreOnDemand() {
        openStudents()
        scrollListTo(hasText("Load more"))
        // Load more follows the last row shown: the first page ends at the 20th row.
        compose.onNode(row("X20")).assertExists()
        // With 25 students and a first page of 20, X21 appears only after Load more.
        compose.onNode(row("X21")).assertDoesNotExist()
        compose.onNodeWithText("Load more").performClick()
        scrollListTo(row("X21"))
        // With the last row in view, a Load more after it would be in view too.
        scrollListTo(row("X25"))
        assertTrue(compose.onAllNodes(hasText("Load more")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun deletingARowThenAllRowsChangesTheCount() {
        openStudents()
        scrollListTo(row("X01"))
        // Of the Delete row icons, only the one beside X01's text is clicked.
        compose.onNode(hasContentDescription("Delete row") and hasAnySibling(row("X01"))).performClick()
        waitForText("Rows: 24")
        // X01's NULL cells match as IS NULL, so the row is gone from the database too.
        assertEquals(24, count("students"))
        // X01 was the row with NULL columns, so its deletion reached the database.
        assertEquals(0, count("students", "stid = ?", "X01"))
        // The next page starts after the rows still shown: the row moved up by the delete is not skipped.
        scrollListTo(hasText("Load more"))
        compose.onNodeWithText("Load more").performClick()
        scrollListTo(row("X21"))
        compose.onNodeWithText("Delete all").performClick()
        // The bulk delete runs only after the confirm dialog.
        compose.onNodeWithText("Confirm").performClick()
        waitForText("Rows: 0")
        waitForText("No rows")
        assertEquals(0, count("students"))
        clickDescription("Back")
        scrollListTo(hasText("students") and hasText("Rows: 0"))
    }

    @Test
    fun developerConsoleOpensTheBrowser() {
        openFromDrawer("Developer Console")
        waitForText("Open Local Database")
        compose.onNodeWithText("Open Local Database").performClick()
        scrollListTo(hasText("usersapp") and hasText("Rows: 1"))
        clickDescription("Back")
        waitForText("Open Local Database")
    }
}
