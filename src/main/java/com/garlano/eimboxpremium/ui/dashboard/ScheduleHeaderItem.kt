/*
 * Draws the schedule section header: a gray, upper-cased label, an 8 dp gap, and then a tile
 * showing the current period and its remaining seconds. Both values are read from the success
 * state passed in at construction.
 */
package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ScheduleHeaderItem(
    private val state: DashboardState.Success,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "Schedule".uppercase(),
            color = Color.Gray,
            letterSpacing = 1.sp,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(8.dp))
        // Both values are read from the state object this item has held since it was constructed.
        CurrentPeriodTile(
            period = state.currentPeriod,
            remainingSeconds = state.remainingSeconds
        )
    }
}
