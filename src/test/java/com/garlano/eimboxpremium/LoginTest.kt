/*
 * Drives the login flows end to end through Compose and checks both the screen and what ends up
 * stored: preference flags and tokens through prefs, and the user row through app.repository. Any
 * state a test prepares, such as a preference flag or the Google account, is set before launch()
 * or login() starts the activity.
 */
package com.garlano.eimboxpremium

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garlano.eimboxpremium.stubs.GoogleSignInStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 1–6: start, password login, session choice, stored-login check, logout, Google sign-in. */
class LoginTest : AppTest() {

    @Test
    fun opensOnTheLoginScreen() {
        launch()
        waitForText("Email")
        compose.onNodeWithText("Password").assertIsDisplayed()
        compose.onNodeWithText("Login").assertIsDisplayed()
        compose.onNodeWithText("Sign in with Google").assertIsDisplayed()
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        launch()
        typeCredentials(TEACHER, "not-the-password")
        waitForText("Invalid email or password")
        // A rejected password must leave the logged-in flag off, not only show the message.
        assertFalse(prefs.isLoggedIn())
    }

    @Test
    fun passwordLoginOffersSessionsAndSlotsThenOpensTheApp() {
        launch()
        typeCredentials(TEACHER, TEACHER_PASSWORD)
        waitForText("Select Session")
        for (offered in listOf("2025", "2024", "Day", "Morning")) compose.onNodeWithText(offered).assertIsDisplayed()
        compose.onNodeWithText("Morning").performClick()
        compose.onNodeWithText("Confirm").performClick()
        waitFor(hasContentDescription("Menu"))
        assertTrue(prefs.isLoggedIn())
        assertEquals("Morning", prefs.getData("slot_name"))
        // first() takes the current value of the user flow once; the stored email must belong to
        // the account that logged in.
        assertEquals(TEACHER, runBlocking { app.repository.getUser().first() }?.email)
    }

    @Test
    fun reopeningTheActivitySkipsTheLogin() {
        login()
        // The activity is closed and started again with its stored data kept, so skipping the
        // login can only come from what was stored.
        scenario!!.close()
        scenario = null
        launch()
        waitFor(hasContentDescription("Menu"))
        // fetchSemanticsNodes also returns nodes that are off screen, so an empty list means no
        // login form is composed at all.
        assertTrue(compose.onAllNodes(hasText("Email")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun loginFlagWithoutStoredUserLandsOnLogin() {
        // The flag is set with no user row behind it; the app must clear the flag and show the
        // login instead of the main screen.
        prefs.setLoggedIn(true)
        launch()
        waitForText("Email")
        assertFalse(prefs.isLoggedIn())
    }

    @Test
    fun logoutClearsTheDataAndReturnsToLogin() {
        login()
        clickDescription("Logout")
        waitForText("Email")
        assertFalse(prefs.isLoggedIn())
        assertEquals("", prefs.getData("auth_token"))
        assertNull(runBlocking { app.repository.getUser().first() })
    }

    @Test
    fun googleSignInReachesTheSessionChoice() {
        // The provider is installed before the activity first asks for a credential, and account
        // picks which user it answers as.
        GoogleSignInStandIn.install(app)
        GoogleSignInStandIn.account = ADMIN
        launch()
        clickText("Sign in with Google")
        waitForText("Select Session")
        clickText("Confirm")
        waitFor(hasContentDescription("Menu"))
        assertEquals(ADMIN, prefs.getData("user_email"))
    }
}
