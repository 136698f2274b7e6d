/*
 * Registers the tools tab, whose marks action opens the mark selection route.
 */
package com.garlano.eimboxpremium

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garlano.eimboxpremium.ui.dashboard.ToolsScreen

internal fun NavGraphBuilder.toolsDestination(
    navController: NavHostController
) {
    composable(Screen.Tools.route) {
        // Remembered per controller, so the lambda is not rebuilt on recomposition.
        val onMarksClick = remember(navController) { { navController.navigate("mark_selection") } }
        ToolsScreen(
            onMarksClick = onMarksClick
        )
    }
}
