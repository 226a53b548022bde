package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject

/**
 * An element of Episode.related. Nothing reads its fields yet, so it declares none.
 */
class RelatedEpisode : RealmObject
