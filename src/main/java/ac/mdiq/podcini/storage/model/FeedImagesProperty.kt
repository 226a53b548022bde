package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.images].
 */
internal object FeedImagesProperty : MutablePropertyReference1Impl(Feed::class.java, "images", "getImages()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).images

    /**
     * The Image element type is erased, so this cast verifies only that the value is a RealmList.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).images = value as RealmList<Image>
    }
}
