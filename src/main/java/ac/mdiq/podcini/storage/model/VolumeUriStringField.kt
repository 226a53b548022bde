/*
 * Exposes a Volume's uriString as a mutable property reference, so generic code can read and write
 * it by reflection.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeUriStringField : MutablePropertyReference1Impl(Volume::class.java, "uriString", "getUriString()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Volume).uriString
    }

    /**
     * The value must be a non-null String; null or other types throw on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Volume).uriString = (value as String)
    }
}
