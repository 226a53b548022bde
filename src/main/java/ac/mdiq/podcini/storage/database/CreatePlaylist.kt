/*
 * Stores a new playlist: a manual one with the given episodes as its entries, or a smart one with
 * the rules of a draft, whose members then follow those rules.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

/**
 * Creates playlist [name]. With [rules] (an unmanaged draft) it is smart and takes the draft's
 * fields; otherwise it holds [items] in their order. Returns the stored playlist.
 */
suspend fun createPlaylist(name: String, items: List<Episode>, rules: PlayQueue?): PlayQueue = realm.write {
    val playlist = copyToRealm((rules ?: PlayQueue()).apply {
        id = getEntityId()
        this.name = name.trim()
        smart = rules != null
        update()
    })
    // Entries are spaced 10000 apart, as the session queue's are, and name the playlist as their origin.
    if (rules == null) items.forEachIndexed { index, episode ->
        copyToRealm(QueueEntry().apply {
            id = getEntityId()
            queueId = playlist.id
            episodeId = episode.id
            position = (index + 1L) * 10_000L
            originPlaylistId = playlist.id
        })
    }
    playlist
}
