package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reads and writes Episode.id, the same field and code as PrimaryKeyIdProperty.
 */
internal object IdProperty : MutablePropertyReference1Impl(Episode::class.java, "id", "getId()J", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode).id
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).id = (value as Number).toLong()
    }
}
