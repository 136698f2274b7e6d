/*
 * Runs the whole app once under Robolectric and reports the first settled screen. The compose rule
 * launches MainActivity. start then waits for the login form or the dashboard, prints the
 * merged-off semantics tree, and, only in native graphics mode, renders the window's decor view
 * into a PNG file.
 */
package com.garlano.eimboxpremium

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as its host would: MainActivity with its own GarlaNoApplication under Robolectric,
 * against the school server that `api.base.url` names (the README starts the stub server there).
 * Prints what the screen shows, as its semantics tree, and writes target/app-screen.png where
 * Robolectric's native graphics load. Not part of the test run: `mvn test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The auth check ends the spinner; then the login screen (or the main app) shows.
        compose.waitUntil(10_000) {
            // Either text ends the wait. If neither appears within 10 seconds, waitUntil throws
            // and the run fails.
            compose.onAllNodes(hasText("Email") or hasText("Dashboard")).fetchSemanticsNodes().isNotEmpty()
        }
        println("App against ${System.getProperty("api.base.url")}:\n" + compose.onRoot(true).printToString())
        // Drawn only where asked for: without native graphics the picture would stay blank.
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            // onActivity runs the block on the main thread with the live activity, where its views
            // may be drawn.
            compose.activityRule.scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's laid-out size, so it holds the whole window,
                // system bars area included.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val png = File("target/app-screen.png")
                // PNG is lossless, so the quality argument of 100 has no effect. use closes the
                // file stream even if compress throws.
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: ${png.absolutePath}")
            }
        }
    }
}
