/*
 * Checks the personal hub and the profile screens as a logged-in teacher: the hub's card, the
 * seeded profile details, a password change through the server and the MFA switch. Every test
 * starts with openHub, which logs in and goes through the drawer. openProfile must come after it
 * because it clicks the hub's Profile entry. Text fields are found by their label together with a
 * set-text action, since the same labels also appear as plain text.
 */
package com.garlano.eimboxpremium

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.garlano.eimboxpremium.data.remote.LoginRequest
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs 12 and 13: the personal hub and the profile (details, change password, MFA). */
class ProfileTest : AppTest() {

    /** Logs in and opens the hub as a user would: the top bar's menu, then the drawer's entry. */
    private fun openHub() {
        login()
        clickDescription("Menu")
        compose.onNodeWithText("Personal Hub").performClick()
        waitForText("Profile")
    }

    private fun openProfile() {
        compose.onNodeWithText("Profile").performClick()
        waitForText("My Profile")
    }

    /** Replaces what the text field labelled [label] holds (the profile's fields lie below the fold). */
    private fun type(label: String, text: String, scroll: Boolean = false) {
        val field = compose.onNode(hasText(label) and hasSetTextAction())
        if (scroll) field.performScrollTo()
        // Clearing first makes the field hold exactly text, rather than text appended to what it
        // had.
        field.performTextClearance()
        field.performTextInput(text)
    }

    private fun changePassword(password: String, confirm: String) {
        type("New Password", password, scroll = true)
        type("Confirm Password", confirm, scroll = true)
        clickText("Change Password")
    }

    @Test
    fun hubShowsTheUserAndOpensTheProfile() {
        openHub()
        // The drawer's header names the user too; the hub's card is what lies outside the drawer.
        val outsideDrawer = !hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.PaneTitle))
        compose.onNode(hasText("Nadia Karim") and outsideDrawer).assertIsDisplayed()
        compose.onNode(hasText(TEACHER) and outsideDrawer).assertIsDisplayed()
        openProfile()
    }

    @Test
    fun profileShowsTheSeededDetails() {
        openHub()
        openProfile()
        for ((label, value) in listOf(
            "Name" to "Nadia Karim", "Email" to TEACHER, "Phone" to "01711000001", "User Level" to "Teacher",
            "Institution" to "Green Valley High School", "Address" to "12 Lake Road, Sadar, Riverton",
            "Session" to "2025", "Slot" to "Day",
        )) {
            // One node must hold both the label and the value, so each value is checked against
            // its own row; scrolling comes first because the lower rows start off screen.
            compose.onNode(hasText(label) and hasText(value)).performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun mismatchedConfirmShowsTheServersError() {
        openHub()
        openProfile()
        changePassword("fresh-pass1", "fresh-pass2")
        waitForText("The passwords do not match")
    }

    @Test
    fun changedPasswordReplacesTheOldOne() {
        openHub()
        openProfile()
        changePassword("fresh-pass1", "fresh-pass1")
        waitForText("Password changed successfully")
        clickDescription("Back")
        clickDescription("Logout")
        typeCredentials(TEACHER, TEACHER_PASSWORD)
        // After the change the old password is refused, and the new one leads on to the session
        // choice.
        waitForText("Invalid email or password")
        typeCredentials(TEACHER, "fresh-pass1")
        clickText("Confirm")
        waitFor(hasContentDescription("Menu"))
    }

    @Test
    fun switchingMfaOnIsStoredAndShownOnReopening() {
        openHub()
        openProfile()
        // assertIsOff before the click proves the switch starts off, so the later assertIsOn shows
        // a real change.
        compose.onNode(hasText("Two-factor authentication")).performScrollTo().assertIsOff().performClick()
        waitForText("MFA updated successfully")
        assertEquals(1, prefs.getInt("mfa_enabled"))
        // A fresh login through the API reads the flag the server stored, apart from anything the
        // app kept on the device.
        val reply = runBlocking { RetrofitClient.apiService.login(LoginRequest(TEACHER, TEACHER_PASSWORD)) }
        assertEquals(1, reply.body()!!.data!!.user.mfaEnabled)
        clickDescription("Back")
        openProfile()
        compose.onNode(hasText("Two-factor authentication")).performScrollTo().assertIsOn()
    }
}
