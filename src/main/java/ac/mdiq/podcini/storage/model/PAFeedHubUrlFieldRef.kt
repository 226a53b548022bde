/*
 * Exposes PAFeed.hubUrl as a mutable property reference: get reads hubUrl from a PAFeed receiver,
 * and set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedHubUrlFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "hubUrl", "getHubUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).hubUrl
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).hubUrl = value as String
    }
}
