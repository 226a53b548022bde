package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The descriptor ends in Ljava/lang/String;, the JVM form of a String return; keep it matched.
 */
@Suppress("UNCHECKED_CAST")
internal object AlbumArtistField : MutablePropertyReference1Impl(Episode::class.java, "albumArtist", "getAlbumArtist()Ljava/lang/String;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).albumArtist
    /**
     * Cast to non-null String: albumArtist is a non-null String, which its callers read as such.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).albumArtist = value as String }
}
