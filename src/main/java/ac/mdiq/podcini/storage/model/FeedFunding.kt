package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.EmbeddedRealmObject

/**
 * An element of Feed.fundings, stored inside the feed. Nothing reads its fields yet, so it declares
 * none.
 */
class FeedFunding : EmbeddedRealmObject
