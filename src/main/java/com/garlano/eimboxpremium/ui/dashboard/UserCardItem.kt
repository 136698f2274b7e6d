package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy-list item that shows the user card, holding the user info and the session-change callback.
 */
internal class UserCardItem(
    private val userInfo: DashboardUserInfo,
    private val onChangeSession: () -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        UserCard(userInfo = userInfo, onChangeSession = onChangeSession)
    }
}
