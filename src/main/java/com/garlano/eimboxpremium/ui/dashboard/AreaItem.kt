/*
 * Draws one list row for each index by looking up the area at that index and showing it as a
 * ClassListItem that reports that area to onClassClick when tapped.
 */
package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garlano.eimboxpremium.data.local.entities.AreaEntity

class AreaItem(
    private val items: List<AreaEntity>,
    private val onClassClick: (AreaEntity) -> Unit,
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        // Indexing the list directly means an index outside the list throws.
        val area = items[index]
        // The click action is remembered with the callback and area as keys, so it is rebuilt only
        // when either of them changes.
        ClassListItem(
            area = area,
            onClick = remember(onClassClick, area) { ClassItemClickAction(onClassClick, area) }
        )
    }
}
