package com.garlano.eimboxpremium

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

// These routes are named by the app and nothing more: each shows its title. The route as test
// tag tells the screen apart from the bar labels of the same text.
@Composable
private fun TitledRouteContent(screen: Screen) {
    Box(Modifier.fillMaxSize().testTag(screen.route), contentAlignment = Alignment.Center) {
        Text(screen.title, style = MaterialTheme.typography.headlineSmall)
    }
}

@Composable
internal fun DataHubRouteContent() = TitledRouteContent(Screen.DataHub)

@Composable
internal fun SettingsRouteContent() = TitledRouteContent(Screen.Settings)

@Composable
internal fun SearchRouteContent() = TitledRouteContent(Screen.Search)
