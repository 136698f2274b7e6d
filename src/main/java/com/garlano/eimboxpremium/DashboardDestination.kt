/*
 * Registers the dashboard route, whose area taps open the attendance view with the area and
 * subarea names passed as encoded query parameters.
 */
package com.garlano.eimboxpremium

import android.net.Uri
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import com.garlano.eimboxpremium.ui.dashboard.DashboardScreen

internal fun NavGraphBuilder.dashboardDestination(
    navController: NavHostController,
    onLogout: () -> Unit
) {
    composable(Screen.Dashboard.route) {
        val onAreaClick = remember(navController) {
            { area: AreaEntity -> 
                val cEnc = Uri.encode(area.areaname ?: "Unknown")
                val sEnc = Uri.encode(area.subarea ?: "General")
                navController.navigate("attendance_view?cName=$cEnc&sName=$sEnc")
            }
        }
        DashboardScreen(
            onAreaClick = onAreaClick,
            onLogout = onLogout
        )
    }
}
