/*
 * Reflective get and set for PAFeed.episodesNb. The setter narrows any Number with toInt, so a
 * Long 4294967301 (that is, 2^32 + 5) is stored as 5, and fractions are dropped.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedEpisodesNbFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "episodesNb", "getEpisodesNb()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).episodesNb
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).episodesNb = (value as Number).toInt()
    }
}
