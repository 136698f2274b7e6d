package com.garlano.eimboxpremium

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's named destinations: the nav graph registers each route, the bars and the drawer show
 * the title and icon.
 */
sealed class Screen(val route: String, val title: String, val icon: ImageVector) {
    object Dashboard : Screen("dashboard", "Dashboard", Icons.Default.Home)
    object DataHub : Screen("data_hub", "Data Hub", Icons.Default.Info)
    object Tools : Screen("tools", "Tools", Icons.Default.Build)
    object Settings : Screen("settings", "Settings", Icons.Default.Settings)
    object Profile : Screen("profile", "Profile", Icons.Default.Person)
    object PersonalHub : Screen("personal_hub", "Personal Hub", Icons.Default.AccountCircle)
    object Search : Screen("search", "Search", Icons.Default.Search)
}
