/*
 * Holds three serializable maps keyed by Long: string lists for feeds and subscriptions,
 * nullable-string maps for facets.
 */
package ac.mdiq.podcini.storage.tags

import kotlinx.serialization.Serializable

@Serializable
data class TagFilterReferences(
        val feeds: Map<Long, List<String>>,
        val facets: Map<Long, Map<String, String?>>,
        val subscriptions: Map<Long, List<String>>
)
