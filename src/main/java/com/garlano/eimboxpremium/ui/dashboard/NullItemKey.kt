/*
 * A key function that ignores its argument and always returns null.
 */
package com.garlano.eimboxpremium.ui.dashboard

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
