/*
 * Maps a list index to a content type by applying contentType to the area at that index; an index
 * outside the list throws.
 */
package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.local.entities.AreaEntity

class AreaItemContentTypeLookup(
    private val contentType: (AreaEntity) -> Any?,
    private val items: List<AreaEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
