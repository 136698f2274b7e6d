/*
 * Builds the app's navigation graph in a NavHost that starts on the dashboard and is inset by the
 * scaffold's inner padding. Each route string maps to one screen, and all screens share the one
 * controller: back actions pop its stack, while forward actions push a route. Some routes are
 * registered through helper functions given the controller, the logout callback or the context.
 * Attendance reads two optional query arguments.
 */
package com.garlano.eimboxpremium

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.ui.profile.PersonalHubScreen
import com.garlano.eimboxpremium.ui.profile.UserProfileScreen

/**
 * prefs goes only to the profile and personal hub screens, and context only to the marks
 * destination.
 */
@Composable
internal fun MainAppNavGraphContent(
    navController: NavHostController,
    onLogout: () -> Unit,
    prefs: PreferenceManager,
    context: Context,
    innerPadding: PaddingValues
) {
    NavHost(navController = navController, startDestination = Screen.Dashboard.route, modifier = Modifier.padding(innerPadding)) {
        // The dashboard, tools and marks routes are registered by their given destinations.
        dashboardDestination(navController, onLogout)
        composable(Screen.DataHub.route) { DataHubRouteContent() }
        toolsDestination(navController)
        composable(Screen.Settings.route) { SettingsRouteContent() }
        composable(Screen.Profile.route) { UserProfileScreen(prefs, { navController.popBackStack() }) }
        // The hub's first callback pushes the profile route on top of the hub, so back from
        // profile returns to the hub.
        composable(Screen.PersonalHub.route) { PersonalHubScreen(prefs, { navController.navigate(Screen.Profile.route) }, { }, { }) }
        composable(Screen.Search.route) { SearchRouteContent() }
        // This literal route must match the string the developer console navigates to, so change
        // both together.
        composable("local_db") {
            com.garlano.eimboxpremium.ui.dashboard.LocalDatabaseBrowserScreen(
                onBack = { navController.popBackStack() }
            )
        }
        composable("developer_console") {
            com.garlano.eimboxpremium.ui.dashboard.DeveloperConsoleScreen(
                onNavigateToDb = { navController.navigate("local_db") }
            )
        }
        // Both arguments have defaults, so "attendance_view?cName=Math" matches with sName as "",
        // and plain "attendance_view" gives two empty names.
        composable(
            route = "attendance_view?cName={cName}&sName={sName}",
            arguments = listOf(
                androidx.navigation.navArgument("cName") { 
                    type = androidx.navigation.NavType.StringType
                    defaultValue = ""
                },
                androidx.navigation.navArgument("sName") { 
                    type = androidx.navigation.NavType.StringType
                    defaultValue = ""
                }
            )
        ) { backStackEntry ->
            // Navigation has already decoded the query arguments.
            val cName = backStackEntry.arguments?.getString("cName") ?: ""
            // The fallback keeps both names non-null even if the entry carries no arguments
            // bundle.
            val sName = backStackEntry.arguments?.getString("sName") ?: ""
            com.garlano.eimboxpremium.ui.attendance.AttendanceScreen(
                courseName = cName,
                subjectName = sName,
                onBack = { navController.popBackStack() }
            )
        }
        // Marks is the only destination that receives the context.
        marksDestination(context, navController)
    }
}
