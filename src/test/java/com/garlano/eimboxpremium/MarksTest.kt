/*
 * Drives the mark entry screen from the bottom bar through its six pickers to the class list. It
 * types marks into the first student's card and checks the live total, the grade and the red
 * colouring of a failed part. It then saves with the server up and down and reads back what the
 * device stored. The second half calls MarksViewModel.calculateComplexGrade directly with a
 * hand-made GPA scale and subject setups, so each grade rule is checked with numbers worked out by
 * hand. The UI helpers assume login() has run and rely on the seeded class Six A and its
 * Mathematics subject.
 */
package com.garlano.eimboxpremium

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import com.garlano.eimboxpremium.data.local.AppDatabase
import com.garlano.eimboxpremium.data.local.entities.GpaEntity
import com.garlano.eimboxpremium.data.remote.StudentMarkInput
import com.garlano.eimboxpremium.data.remote.SubjectSetupInfo
import com.garlano.eimboxpremium.ui.marks.CalculationResult
import com.garlano.eimboxpremium.ui.marks.MarksViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 11: Tools → Marks, the pickers, entry with live grades, save; then the grade rules. */
class MarksTest : AppTest() {

    /** Opens a picker, checks that its menu offers [offered], and chooses [choice]. */
    private fun pick(label: String, choice: String, vararg offered: String) {
        clickText(label)
        // Each option must appear inside a popup, so the picker's own label or its current value
        // elsewhere on screen cannot satisfy the wait; the choice is appended so that it is waited
        // for even when no options are listed.
        for (option in offered.toList() + choice) waitFor(hasText(option) and hasAnyAncestor(isPopup()))
        compose.onNode(hasText(choice) and hasAnyAncestor(isPopup())).performClick()
    }

    /**
     * The click action tells the tab apart from other nodes that show the same word.
     */
    private val toolsTab = hasText("Tools") and hasClickAction()

    /** Waits for the bottom bar's Tools tab: the bars show only on the main screens. */
    private fun waitForToolsTab() = compose.waitUntil(10_000) { compose.onAllNodes(toolsTab).fetchSemanticsNodes().isNotEmpty() }

    /** Goes Tools (bottom bar) → Marks and waits for the pickers. */
    private fun openMarks() {
        waitForToolsTab()
        compose.onNode(toolsTab).performClick()
        waitForText("Marks")
        compose.onNodeWithText("Marks").performClick()
        waitForText("Continue")
    }

    /** Half Yearly Mathematics of Six A (2025, Day): written 70 + objective 30, every part must pass. */
    private fun openMathematicsOfSixA() {
        openMarks()
        pick("Exam", "Half Yearly Examination")
        pick("Subject", "Mathematics")
        clickText("Continue")
        waitForText("109 - Mathematics")
    }

    /** The first card's field of that part. */
    private fun field(label: String) = compose.onAllNodes(hasText(label) and hasSetTextAction())[0]

    /**
     * Reads the colour the field draws its text in, which is how a failed part is shown.
     */
    private fun textColor(label: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the field's current text layout; its input style
        // holds the colour in use.
        field(label).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.first().layoutInput.style.color
    }

    /** Types the first student's written and objective marks. */
    private fun typeFirstStudent(subjective: String, objective: String) {
        field("Subjective").performTextReplacement(subjective)
        field("Objective").performTextReplacement(objective)
    }

    @Test
    fun pickersOfferTheSeededChoicesAndContinueShowsTheClass() {
        login()
        openMarks()
        pick("Slot", "Day", "Day", "Morning")
        pick("Session", "2025", "2025", "2024")
        pick("Exam", "Half Yearly Examination", "Class Test 1", "Half Yearly Examination", "Annual Examination")
        pick("Class", "Six", "Six", "Seven", "Eight")
        pick("Section", "A", "A", "B")
        pick("Subject", "Mathematics", "Bangla", "English", "Mathematics", "Religion", "Science")
        clickText("Continue")
        waitForText("109 - Mathematics")
        waitForText("1. Arif Hossain")
        waitForText("2. Fatema Akter")
        // Twelve students do not all fit on screen, so the list is scrolled until roll 12 is
        // composed.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("12. Rumana Begum"))
        // Section B's students are not in Six A's list.
        assertTrue(compose.onAllNodes(hasText("Sabbir Alam", substring = true), true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun typingMarksUpdatesTotalGradeAndTheFailedPart() {
        login()
        openMathematicsOfSixA()
        // 60 of 70 and 25 of 30 give 85 of 100, inside the A+ band.
        typeFirstStudent("60", "25")
        waitForText("Total: 85.0")
        waitForText("GP: 5.0 | GL: A+")
        // 65 of 100 is an A- in aggregate, but 5 of 30 objective fails the part-wise rule.
        field("Objective").performTextReplacement("5")
        waitForText("Total: 65.0")
        waitForText("GP: 0.0 | GL: F")
        // Only the failed objective field turns red; the written part, 60 of 70, passes and keeps
        // its colour.
        assertEquals(Color.Red, textColor("Objective"))
        assertNotEquals(Color.Red, textColor("Subjective"))
    }

    @Test
    fun savingSyncsReturnsAndTheMarksComeBack() {
        login()
        openMathematicsOfSixA()
        typeFirstStudent("60", "25")
        waitForText("Total: 85.0")
        clickDescription("Save")
        waitForToast { it == "Marks saved and synced successfully" }
        waitForToolsTab()
        // A second save of the same entry must replace the first, on the server and on the device.
        openMathematicsOfSixA()
        // Reopening loads the first save back, so the total shows before anything is typed.
        waitForText("Total: 85.0")
        field("Objective").performTextReplacement("20")
        waitForText("Total: 80.0")
        clickDescription("Save")
        waitForToast { it == "Marks saved and synced successfully" }
        openMathematicsOfSixA()
        waitForText("Total: 80.0")
        waitForText("GP: 5.0 | GL: A+")
        // The DAO rows are filtered to the first student; a single pair with objective 20 shows
        // that the second save replaced the first rather than adding a row.
        val stored = runBlocking { AppDatabase.getDatabase(app).markDao().getMarksSync(101, 2, 109) }.filter { it.stid == "S1001" }
        assertEquals(listOf(60.0 to 20.0), stored.map { it.subj to it.obj })
    }

    @Test
    fun savingWithTheServerDownSavesLocally() {
        login()
        openMathematicsOfSixA()
        typeFirstStudent("60", "25")
        waitForText("Total: 85.0")
        // With the server stopped the save cannot sync, so the app must fall back to its local
        // store.
        server.stop()
        clickDescription("Save")
        waitForToast { it == "Marks saved locally (Offline mode)" }
        val unsynced = runBlocking { AppDatabase.getDatabase(app).markDao().getUnsyncedMarks() }
        // The unsynced row still carries the grade worked out on the device, A+ for 85.
        assertTrue(unsynced.any { it.stid == "S1001" && it.subj == 60.0 && it.obj == 25.0 && it.gl == "A+" })
    }

    // ---- calculateComplexGrade: the rules as written, values worked out by hand ----

    private val scale = listOf(
        GpaEntity(sccode = 101, slot = null, minvalues = 80.0, maxvalues = 100.0, gp = 5.0, gl = "A+", remark = null, colorcode = null),
        GpaEntity(sccode = 101, slot = null, minvalues = 60.0, maxvalues = 79.99, gp = 3.5, gl = "A-", remark = null, colorcode = null),
        GpaEntity(sccode = 101, slot = null, minvalues = 40.0, maxvalues = 59.99, gp = 2.0, gl = "C", remark = null, colorcode = null),
        GpaEntity(sccode = 101, slot = null, minvalues = 33.0, maxvalues = 39.99, gp = 1.0, gl = "D", remark = null, colorcode = null),
        GpaEntity(sccode = 101, slot = null, minvalues = 0.0, maxvalues = 32.99, gp = 0.0, gl = "F", remark = null, colorcode = null),
    )

    /**
     * Builds a subject with only the parts a case needs. Full marks default to 100, and pass is
     * Any? so a case can give the Int 0 or the Double 1.0.
     */
    private fun setup(subj: Double, obj: Double = 0.0, pra: Double = 0.0, ctest: Double = 0.0, ca: Double = 0.0,
                      camanual: Int = 0, pass: Any? = 0, full: Double = 100.0) =
        SubjectSetupInfo(1, 109, "Mathematics", full, ctest, 0.0, subj, obj, pra, ca, camanual, 0, pass)

    /**
     * Each call uses a fresh view model and a fail threshold of 33 per cent, which the margin case
     * below relies on.
     */
    private fun grade(input: StudentMarkInput, setup: SubjectSetupInfo, gpa: List<GpaEntity> = scale): CalculationResult =
        MarksViewModel(app).calculateComplexGrade(input, setup, gpa, 33.0)

    @Test
    fun caIsTheShareOfTheRawPartsWhenAutomaticElseTheEnteredValue() {
        // Automatic CA 20 %: written 80 scales to 64, CA is 16 of the 80, the entered 5 is ignored.
        val auto = grade(StudentMarkInput("S1", subj = 80.0, ca = 5.0), setup(subj = 100.0, ca = 20.0))
        // Worked: 80 × (100 − 20) / 100 = 64 and 80 × 20 / 100 = 16, so markObt is 80, on100 is 80
        // of full marks 100, and 80 falls in the A+ band at 5.0.
        assertEquals(listOf(16.0, 64.0, 80.0, 80.0, 5.0), listOf(auto.ca, auto.subFinal, auto.markObt, auto.on100, auto.gp))
        assertEquals("A+", auto.gl)
        // Manual CA: the entered 5 is added to the scaled 64.
        val manual = grade(StudentMarkInput("S1", subj = 80.0, ca = 5.0), setup(subj = 100.0, ca = 20.0, camanual = 1))
        // 64 + 5 = 69 lies in the A- band, 60 to 79.99, hence 3.5.
        assertEquals(listOf(5.0, 64.0, 69.0, 3.5), listOf(manual.ca, manual.subFinal, manual.markObt, manual.gp))
        // No CA share: nothing is scaled and the entered CA still counts.
        val none = grade(StudentMarkInput("S1", subj = 50.0, ca = 7.0), setup(subj = 100.0))
        // 50 + 7 = 57 lies in the C band, 40 to 59.99, hence 2.0.
        assertEquals(listOf(7.0, 50.0, 57.0, 2.0), listOf(none.ca, none.subFinal, none.markObt, none.gp))
    }

    @Test
    fun partWiseRuleFailsOnAnyPartAndAggregateOnTheWrittenTotal() {
        // Part-wise (pass_algorithm 1, as the server's JSON gives it): each part alone below 32.99 % fails.
        val science = setup(subj = 50.0, obj = 25.0, pra = 25.0, pass = 1.0)
        // 10 of 50 is 20 per cent, below the threshold, while 20 of 25 on each other part is 80
        // per cent.
        val subFails = grade(StudentMarkInput("S1", subj = 10.0, obj = 20.0, pra = 20.0), science)
        val objFails = grade(StudentMarkInput("S1", subj = 40.0, obj = 5.0, pra = 20.0), science)
        val praFails = grade(StudentMarkInput("S1", subj = 40.0, obj = 20.0, pra = 5.0), science)
        assertEquals(listOf(true, false, false), listOf(subFails.isSubjFail, subFails.isObjFail, subFails.isPraFail))
        assertEquals(listOf(false, true, false), listOf(objFails.isSubjFail, objFails.isObjFail, objFails.isPraFail))
        assertEquals(listOf(false, false, true), listOf(praFails.isSubjFail, praFails.isObjFail, praFails.isPraFail))
        // 50 of 100 would be a C; the failed part makes it F.
        assertEquals(Triple(50.0, 0.0, "F"), Triple(subFails.on100, subFails.gp, subFails.gl))
        // Aggregate (0): 60 + 5 = 65 of 100 passes as A- although the objective part is low.
        val aggregate = grade(StudentMarkInput("S1", subj = 60.0, obj = 5.0), setup(subj = 70.0, obj = 30.0))
        // The aggregate rule ignores the objective part's 5 of 30 (about 16.7 per cent) and grades
        // the 65 alone.
        assertEquals(Triple(65.0, 3.5, "A-"), Triple(aggregate.on100, aggregate.gp, aggregate.gl))
        assertFalse(aggregate.isSubjFail || aggregate.isObjFail || aggregate.isPraFail)
        // Aggregate fails on the written parts alone: 20 of 80 (25 %), though the class test lifts on100 to 40.
        val lifted = grade(StudentMarkInput("S1", ctest = 20.0, subj = 10.0, obj = 10.0), setup(subj = 50.0, obj = 30.0, ctest = 20.0))
        assertEquals(Triple(40.0, 0.0, "F"), Triple(lifted.on100, lifted.gp, lifted.gl))
    }

    @Test
    fun failThresholdHasAMarginOfOneHundredth() {
        // Threshold 33: 32.99 passes (and falls in D, first in list order of the widened bands), 32.98 fails.
        val pass = grade(StudentMarkInput("S1", subj = 32.99), setup(subj = 100.0))
        // 32.98 lies below the 32.99 cut, so it fails and takes the F band's zero point.
        val fail = grade(StudentMarkInput("S1", subj = 32.98), setup(subj = 100.0))
        assertEquals("D" to 1.0, pass.gl to pass.gp)
        assertEquals("F" to 0.0, fail.gl to fail.gp)
    }

    @Test
    fun withoutAScaleOrFullMarksTheFallbacksApply() {
        // Full marks 0 counts as 100; with no scale even 90 gets the zero-point F.
        val noScale = grade(StudentMarkInput("S1", subj = 90.0), setup(subj = 100.0, full = 0.0), emptyList())
        assertEquals(Triple(90.0, 0.0, "F"), Triple(noScale.on100, noScale.gp, noScale.gl))
        // A failing mark on a scale without an F band also gets the zero-point F.
        val noF = grade(StudentMarkInput("S1", subj = 10.0), setup(subj = 100.0), scale.filter { it.gl != "F" })
        assertEquals(0.0 to "F", noF.gp to noF.gl)
    }
}
