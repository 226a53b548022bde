/*
 * Mutable property reference for Feed.autoDLMaxEpisodes; get reads the int, and set takes any
 * Number, so a Long 7L is stored as 7 through toInt.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AutoDLMaxEpisodesProperty : MutablePropertyReference1Impl(Feed::class.java, "autoDLMaxEpisodes", "getAutoDLMaxEpisodes()I", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).autoDLMaxEpisodes
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).autoDLMaxEpisodes = (value as Number).toInt()
    }
}
