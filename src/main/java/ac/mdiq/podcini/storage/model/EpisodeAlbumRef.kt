/*
 * Named object that reads and writes Episode.album, a non-null String, through delegation.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeAlbumRef : KMutableProperty1<Episode, String> by Episode::album
