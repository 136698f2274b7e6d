/*
 * Shows a Material 3 navigation bar only while showMainBars is true, with one item per entry of
 * bottomNavItems. An item counts as selected when any destination in the current destination's
 * hierarchy has that screen's route. Tapping an unselected item navigates to its route, pops back
 * to the graph's start destination and avoids stacking a second copy; tab state is saved and
 * restored for every tab except the dashboard.
 */
package com.garlano.eimboxpremium

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

@Composable
internal fun BottomBarContent(
    showMainBars: Boolean,
    navController: NavHostController,
    currentDestination: NavDestination?,
    bottomNavItems: List<Screen>,
) {
    if (showMainBars) {
        NavigationBar {
            bottomNavItems.forEach { screen ->
                val selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true
                // Keying on selected rebuilds the handler whenever selection flips.
                val onClick = remember(navController, screen, selected) {
                    {
                        // A tap on the already-selected tab does nothing.
                        if (!selected) {
                            navController.navigate(screen.route) {
                                // The dashboard tab is neither saved nor restored when switching tabs
                                popUpTo(navController.graph.findStartDestination().id) { 
                                    saveState = screen.route != Screen.Dashboard.route 
                                }
                                launchSingleTop = true
                                restoreState = screen.route != Screen.Dashboard.route
                            }
                        }
                    }
                }
                NavigationBarItem(
                    icon = { NavItemIcon(screen = screen) },
                    label = { NavItemLabel(screen = screen) },
                    selected = selected,
                    onClick = onClick
                )
            }
        }
    }
}
