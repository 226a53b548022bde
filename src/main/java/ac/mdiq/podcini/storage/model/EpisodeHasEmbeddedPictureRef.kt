/*
 * A private reflective property reference for Episode.hasEmbeddedPicture, whose descriptor names a
 * getter returning a boxed, nullable Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeHasEmbeddedPictureRef : MutablePropertyReference1Impl(Episode::class.java, "hasEmbeddedPicture", "getHasEmbeddedPicture()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).hasEmbeddedPicture
    }
    /**
     * Null is allowed through the Boolean? cast, which keeps the field's unknown state.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).hasEmbeddedPicture = value as Boolean?
    }
}
