/*
 * Mutable property reference to the Int Episode.discNumber, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object DiscNumberField : MutablePropertyReference1Impl(Episode::class.java, "discNumber", "getDiscNumber()I", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).discNumber
    /**
     * Any Number converts, and a Long such as 4294967297L wraps to 1.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).discNumber = (value as Number).toInt() }
}
