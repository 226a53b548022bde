/*
 * Property references for the id fields of Episode, Feed and SyncPrefs, each a Long with the
 * getter descriptor "getId()J".
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reads and writes Episode.id; PrimaryKeyIdProperty holds the same mapping.
 */
internal object IdProperty : MutablePropertyReference1Impl(Episode::class.java, "id", "getId()J", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode).id
    }

    /**
     * Accepting any Number and converting with toLong lets an Int such as 7 set id to 7L; a Double
     * such as 3.9 is truncated to 3.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).id = (value as Number).toLong()
    }
}

internal object IdPropertyOfFeed : MutablePropertyReference1Impl(Feed::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).id
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).id = (value as Number).toLong()
    }
}

/**
 * Same mapping for SyncPrefs.id; get returns a non-null Any because id is a primitive Long.
 */
internal object IdPropertyOfSyncPrefs : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "id",
    "getId()J",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).id
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).id = (value as Number).toLong()
    }
}
