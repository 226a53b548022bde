/*
 * Exposes PlayQueue.identity as a mutable property reference whose get and set cast untyped
 * arguments to PlayQueue.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the identity property of PlayQueue.
 */
internal object PlayQueueIdentityProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "identity", "getIdentity()Ljava/lang/String;", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).identity

    /**
     * A non-String value, including null, fails the cast and throws.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).identity = value as String
    }
}
