package ac.mdiq.podcini.storage.model

/** A queue entry reduced to the fields reconciliation relies on. */
internal data class PlaylistQueueItem(val id: Long, val episodeId: Long, val originPlaylistId: Long, val position: Long)
