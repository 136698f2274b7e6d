/*
 * Shows a UserCard for the given user and passes onChangeSession through, so the card can start a
 * session change.
 */
package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.runtime.Composable

internal class UserCardItem(
    private val userInfo: DashboardUserInfo,
    private val onChangeSession: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        UserCard(userInfo = userInfo, onChangeSession = onChangeSession)
    }
}
