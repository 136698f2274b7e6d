/*
 * Maps a list index to a key by applying key to the class-teacher entry at that index.
 */
package com.garlano.eimboxpremium.ui.dashboard

import com.garlano.eimboxpremium.data.remote.ClassTeacherInfo

class ClassTeacherKeyLookup<T : ClassTeacherInfo>(
    private val key: (ClassTeacherInfo) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
