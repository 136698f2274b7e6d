/*
 * Builds the navigation drawer's body inside the caller's column: a header drawn from prefs, a
 * divider and a gap, then one drawer item for each destination. An item is shown as selected when
 * the current destination's route equals that item's route. A tap on any item launches the
 * drawer's close in the given scope and navigates at once. Only Dashboard trims the back stack;
 * the other items push onto it.
 */
package com.garlano.eimboxpremium

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.garlano.eimboxpremium.data.local.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The items are built inside the caller's ColumnScope. The Local Database and Developer Console
 * items appear only for super admins.
 */
@Composable
fun ColumnScope.MainAppDrawerSheetContent(
    prefs: PreferenceManager,
    currentDestination: NavDestination?,
    scope: CoroutineScope,
    drawerState: DrawerState,
    navController: NavHostController,
    isSuperAdmin: Boolean
) {
    DrawerHeader(prefs)

    HorizontalDivider()

    Spacer(Modifier.height(8.dp))

    NavigationDrawerItem(
        label = { Text(text = "Dashboard") },
        selected = currentDestination?.route == Screen.Dashboard.route,
        onClick = remember(scope, drawerState, navController) {
            {
                // close() is a suspend call, so it runs in a coroutine; launch returns at once, so
                // navigation starts while the drawer is still animating shut.
                scope.launch { drawerState.close() }
                navController.navigate(Screen.Dashboard.route) {
                    // Everything above the start destination is popped and the start destination
                    // itself is kept. For example, a stack of Start, PersonalHub, local_db becomes
                    // Start before Dashboard is added, so Back from Dashboard goes to Start.
                    popUpTo(navController.graph.findStartDestination().id) { inclusive = false }
                    // A tap while Dashboard is already on top reuses that entry instead of
                    // stacking a second copy.
                    launchSingleTop = true
                }
            }
        },
        icon = {
            Icon(Icons.Default.Home, contentDescription = null)
        },
        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
    )
    NavigationDrawerItem(
        label = { Text(text = "Personal Hub") },
        selected = currentDestination?.route == Screen.PersonalHub.route,
        onClick = remember(scope, drawerState, navController) {
            {
                scope.launch { drawerState.close() }
                // This navigate has no options, so each tap adds an entry on top of the back
                // stack, even when Personal Hub is already showing.
                navController.navigate(Screen.PersonalHub.route)
            }
        },
        icon = {
            Icon(Icons.Default.Person, contentDescription = null)
        },
        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
    )
    // When false, the two items below are not composed at all, and no trace of them appears in the
    // drawer.
    if (isSuperAdmin) {
        // These routes are string literals rather than Screen entries. The selected check and the
        // navigate call must use the same string, and it must match the route the nav graph
        // registers.
        NavigationDrawerItem(
            label = { Text(text = "Local Database") },
            selected = currentDestination?.route == "local_db",
            onClick = remember(scope, drawerState, navController) {

                {
                    scope.launch { drawerState.close() }
                    navController.navigate("local_db")
                }
            },
            icon = {
                Icon(Icons.Default.Settings, contentDescription = null)
            },
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
        )
        // The developer console (which opens the local database) is reached from here only.
        NavigationDrawerItem(
            label = { Text(text = "Developer Console") },
            selected = currentDestination?.route == "developer_console",
            onClick = remember(scope, drawerState, navController) {
                {
                    scope.launch { drawerState.close() }
                    navController.navigate("developer_console")
                }
            },
            icon = {
                Icon(Icons.Default.Build, contentDescription = null)
            },
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
        )
    }
}
