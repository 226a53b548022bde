/*
 * Exposes PAFeed.teamName as a mutable property reference: get reads teamName from a PAFeed
 * receiver, and set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedTeamNameFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "teamName", "getTeamName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).teamName
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).teamName = value as String
    }
}
