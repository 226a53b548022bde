package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object RatingField : MutablePropertyReference1Impl(Episode::class.java, "rating", "getRating()I", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).rating
    /**
     * Number.toInt truncates: a Double 4.7 stores 4, and a Long beyond Int range wraps.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).rating = (value as Number).toInt() }
}
