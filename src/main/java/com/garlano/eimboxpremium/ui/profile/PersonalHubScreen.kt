package com.garlano.eimboxpremium.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlano.eimboxpremium.DrawerHeader
import com.garlano.eimboxpremium.data.local.PreferenceManager

/**
 * The stored user's summary and the entry that opens the profile. The graph passes two more
 * callbacks as no-ops; the hub has no entries for them.
 */
@Composable
fun PersonalHubScreen(
    prefs: PreferenceManager,
    onProfileClick: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ElevatedCard(modifier = Modifier.fillMaxWidth()) {
            // The same summary of the stored user as the drawer's header.
            DrawerHeader(prefs)
        }
        ListItem(
            headlineContent = { Text("Profile") },
            leadingContent = { Icon(Icons.Default.Person, contentDescription = null) },
            trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
            modifier = Modifier.clickable(onClick = onProfileClick)
        )
    }
}
