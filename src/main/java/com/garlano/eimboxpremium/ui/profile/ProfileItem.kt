/*
 * Holds one labeled value and its icon for a row on the profile display.
 */
package com.garlano.eimboxpremium.ui.profile

import androidx.compose.ui.graphics.vector.ImageVector

data class ProfileItem(
    val label: String,
    val value: String,
    val icon: ImageVector
)
