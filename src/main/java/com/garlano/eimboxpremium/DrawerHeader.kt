package com.garlano.eimboxpremium

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlano.eimboxpremium.data.local.PreferenceManager

/**
 * The stored user's name, email and institution, as saved at login.
 */
@Composable
fun DrawerHeader(prefs: PreferenceManager) {
    Column(Modifier.padding(16.dp)) {
        Text(prefs.getData(PreferenceManager.KEY_USER_NAME), style = MaterialTheme.typography.titleMedium)
        Text(prefs.getData(PreferenceManager.KEY_USER_EMAIL), style = MaterialTheme.typography.bodyMedium)
        Text(prefs.getData(PreferenceManager.KEY_INSTITUTION_NAME), style = MaterialTheme.typography.bodySmall)
    }
}

// The label beside the icon names the item, so the icon itself carries no description.
@Composable
fun NavItemIcon(screen: Screen) {
    Icon(screen.icon, contentDescription = null)
}

@Composable
fun NavItemLabel(screen: Screen) {
    Text(screen.title)
}
