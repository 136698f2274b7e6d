package com.garlano.eimboxpremium

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onRoot
import org.junit.Test

// Temporary (shell helper's debugging); deleted after use.
class ZzTmpShellDebugTest : AppTest() {
    @Test
    fun a1() {
        launch()
        waitForText("Email")
    }

    @Test
    fun a2() { debugTeacherLogin() }

    @Test
    fun debugTeacherLogin() {
        launch()
        waitForText("Email")
        compose.onNode(hasText("Email") and hasSetTextAction()).performTextInput(TEACHER)
        compose.onNode(hasText("Password") and hasSetTextAction()).performTextInput(TEACHER_PASSWORD)
        compose.onNodeWithText("Login").performClick()
        try { waitForText("Select Session") } catch (e: Throwable) { println("TIMEOUT") }
        println("TREE1 " + compose.onRoot(useUnmergedTree = false).printToString())
    }
}
