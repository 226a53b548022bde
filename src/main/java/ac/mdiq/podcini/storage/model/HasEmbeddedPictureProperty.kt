/*
 * Mutable property reference for the nullable Boolean Episode.hasEmbeddedPicture; unlike
 * forceVideo, set accepts null, so the property can be reset to null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HasEmbeddedPictureProperty : MutablePropertyReference1Impl(Episode::class.java, "hasEmbeddedPicture", "getHasEmbeddedPicture()Ljava/lang/Boolean;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .hasEmbeddedPicture
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).hasEmbeddedPicture = value as Boolean?
    }
}
