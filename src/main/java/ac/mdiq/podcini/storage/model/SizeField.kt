/*
 * Mutable property reference to the Long Episode.size, casting the untyped receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object SizeField : MutablePropertyReference1Impl(Episode::class.java, "size", "getSize()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).size
    /**
     * Any Number converts via toLong, and null fails the cast.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).size = (value as Number).toLong() }
}
