/*
 * Same get and set on Episode.id as IdProperty, under a separate object name; set narrows any
 * Number to Long.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrimaryKeyIdProperty : MutablePropertyReference1Impl(Episode::class.java, "id", "getId()J", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode).id
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).id = (value as Number).toLong()
    }
}
