/*
 * Persists one entry of a queue or playlist as a Realm object keyed by its id. Entries of one queue
 * share its queueId and are ordered by position; originPlaylistId names the playlist that put the
 * episode there.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class QueueEntry : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var queueId: Long = 0L
    var episodeId: Long = 0L
    /**
     * Positions only order entries of one queue; they are spaced apart so an entry fits between two.
     */
    var position: Long = 0L
    var originPlaylistId: Long = 0L
}
