package ac.mdiq.podcini.storage.library

import kotlinx.collections.immutable.PersistentList

/** A playlist as the library browser lists it. */
data class PlaylistRow(val id: Long, val name: String, val smart: Boolean, val tags: PersistentList<String>, val removeWhenFinished: Boolean)
