/*
 * Gives every app test the same setup and teardown and a small set of helpers. @Before starts a
 * fresh StubServer. A test calls launch or login to start MainActivity, then uses the waiting
 * helpers, which poll the compose tree because the server answers on other threads. @After closes
 * the activity, stops the server, closes the database and clears singletons. This way the next
 * test, which has its own Application, builds them anew.
 */
package com.garlano.eimboxpremium

import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.garlano.eimboxpremium.data.local.AppDatabase
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.stubs.StubServer
import java.net.URI
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

/**
 * Base of the app's tests: each test gets a fresh stub school server (the seed as written) on the
 * port of the app's `api.base.url` setting, starts MainActivity as a user would, and leaves no
 * process-wide state (the database instance, WorkManager) to the next test.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    /**
     * The empty rule starts no activity itself. It finds the one that launch starts through
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var server: StubServer
    /**
     * scenario stays null until launch. tearDown closes it only when set, and login launches only
     * when nothing runs yet.
     */
    var scenario: ActivityScenario<MainActivity>? = null
    val app: GarlaNoApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * A new PreferenceManager is built on each read, always over the current test's Application.
     */
    val prefs: PreferenceManager get() = PreferenceManager(app)

    @Before
    fun startServer() {
        // The port comes from the same api.base.url the app's client uses, so the app's requests
        // reach this stub.
        server = StubServer().start(URI(System.getProperty("api.base.url")).port)
    }

    @After
    fun tearDown() {
        // The activity is closed before the server stops and the database closes, so no screen is
        // left reading either.
        scenario?.close()
        server.stop()
        AppDatabase.getDatabase(app).close()
        // Each test has its own Application; these statics would hand the next test the old one.
        for ((type, field) in listOf(
            ViewModelProvider.AndroidViewModelFactory::class.java to "_instance",
            AppDatabase::class.java to "INSTANCE",
            WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance",
        )) {
            // Setting each static field to null through reflection makes the next getInstance or
            // getDatabase build a new instance for the new Application.
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /** Waits until a node matching [matcher] is in the tree (the server answers on other threads). */
    fun waitFor(matcher: SemanticsMatcher, timeoutMs: Long = 10_000) {
        try {
            // Passing true searches the unmerged tree, so a text inside a merged card or button
            // still matches.
            compose.waitUntil(timeoutMs) { compose.onAllNodes(matcher, true).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: ComposeTimeoutException) {
            // What the screen shows instead says more than the timeout.
            throw AssertionError("No ${matcher.description} on screen:\n" + compose.onRoot(true).printToString(), e)
        }
    }

    fun waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

    fun clickText(text: String) {
        waitForText(text)
        // performScrollTo brings the node into view inside any scrollable parent before the click,
        // which fails on off-screen nodes.
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    fun clickDescription(description: String) {
        waitFor(hasContentDescription(description))
        compose.onNode(hasContentDescription(description)).performClick()
    }

    /** Scrolls the screen's lazy list to the item matching [matcher], waiting for it to arrive. */
    fun scrollListTo(matcher: SemanticsMatcher) {
        // This first waits for any lazy list to exist. performScrollToNode then needs a node with
        // the scroll-to-index action.
        waitFor(hasScrollToIndexAction())
        try {
            // performScrollToNode throws while no item matches yet. runCatching turns each throw
            // into another poll until the item arrives or 10 seconds pass.
            compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher) }.isSuccess }
        } catch (e: ComposeTimeoutException) {
            throw AssertionError("No ${matcher.description} in the list:\n" + compose.onRoot(true).printToString(), e)
        }
    }

    /** Waits for a toast that passes [check]; reading the tree lets the main looper, where it shows, run. */
    fun waitForToast(check: (String?) -> Boolean) {
        try {
            // getTextOfLatestToast is null until a toast has shown, so check must accept null.
            compose.waitUntil(10_000) { compose.onAllNodes(isRoot()).fetchSemanticsNodes(); check(ShadowToast.getTextOfLatestToast()) }
        } catch (e: ComposeTimeoutException) {
            throw AssertionError("No such toast (latest: ${ShadowToast.getTextOfLatestToast()}):\n" + compose.onRoot(true).printToString(), e)
        }
    }

    fun typeCredentials(email: String, password: String) {
        waitForText("Email")
        // Matching the label together with the set-text action picks the text field rather than
        // any other node that shows the word Email.
        compose.onNode(hasText("Email") and hasSetTextAction()).performTextReplacement(email)
        compose.onNode(hasText("Password") and hasSetTextAction()).performTextReplacement(password)
        compose.onNodeWithText("Login").performClick()
    }

    /** Signs in on the login screen and confirms the first session and slot offered. */
    fun login(email: String = TEACHER, password: String = TEACHER_PASSWORD) {
        if (scenario == null) launch()
        typeCredentials(email, password)
        // Confirm closes the session and slot dialog that follows a successful login.
        clickText("Confirm")
        // The Menu button appears only on the main screen, so its presence marks the end of login.
        waitFor(hasContentDescription("Menu"))
    }

    /**
     * These are the accounts the tests log in with. The stub server's seed must accept both.
     */
    companion object {
        const val TEACHER = "teacher@school.example"
        const val TEACHER_PASSWORD = "teacher123"
        const val ADMIN = "admin@school.example"
        const val ADMIN_PASSWORD = "admin123"
    }
}
