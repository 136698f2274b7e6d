/*
 * Holds a callback and an area, and passes that area to the callback each time it is invoked with
 * no arguments.
 */
package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.local.entities.AreaEntity

internal class ClassItemClickAction(
    private val onClassClick: (AreaEntity) -> Unit,
    private val area: AreaEntity,
) : () -> Unit {
    override fun invoke() {
        onClassClick(area)
    }
}
