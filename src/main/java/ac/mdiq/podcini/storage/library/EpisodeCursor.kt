package ac.mdiq.podcini.storage.library

/** A position in an episode listing: an offset and the id of the preceding episode, if any. */
data class EpisodeCursor(val offset: Int, val precedingId: Long?)
