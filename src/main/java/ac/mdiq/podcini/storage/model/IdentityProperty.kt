/*
 * Property reference for the String identity of PlayQueue, matching the getter descriptor that
 * returns java.lang.String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdentityProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "identity", "getIdentity()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).identity
    }

    /**
     * The cast rejects null and non-String values by throwing, so identity is never set to null
     * here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).identity = value as String
    }

}
