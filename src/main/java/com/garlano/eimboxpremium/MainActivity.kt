/*
 * Builds the preferences manager and takes the repository from the application object in onCreate.
 * It then hands both, with the activity itself, to MainContent as the Compose content root.
 */
package com.garlano.eimboxpremium

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = com.garlano.eimboxpremium.data.local.PreferenceManager(this)
        // The cast throws ClassCastException unless the application object is an
        // GarlaNoApplication.
        val repo = (application as com.garlano.eimboxpremium.GarlaNoApplication).repository
        setContent { MainContent(repo, prefs, this) }
    }
}
