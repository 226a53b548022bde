/*
 * Mutable property reference to the Int Episode.startPosition, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object StartPositionField : MutablePropertyReference1Impl(Episode::class.java, "startPosition", "getStartPosition()I", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).startPosition
    /**
     * Any Number converts, so a Double 12.8 stores 12.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).startPosition = (value as Number).toInt() }
}
