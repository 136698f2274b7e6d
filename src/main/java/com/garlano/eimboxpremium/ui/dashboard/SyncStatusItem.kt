/*
 * Shows the sync status tile, using the unsynced count from the success state this item holds.
 */
package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.runtime.Composable

internal class SyncStatusItem(
    private val state: DashboardState.Success,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SyncStatusTile(unsyncedCount = state.unsyncedCount)
    }
}
