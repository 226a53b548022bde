/*
 * A remember/effect key that is equal only to a key wrapping the very same object, so that a new
 * list with equal contents still counts as a change and a long list is never compared item by item.
 */
package ac.mdiq.podcini.ui.compose

class ReferenceKey<T>(val value: T) {
    override fun equals(other: Any?): Boolean = other is ReferenceKey<*> && other.value === value
    override fun hashCode(): Int = System.identityHashCode(value)
}
