package ac.mdiq.podcini.storage.library

/** A podcast as the library browser lists it. */
data class PodcastRow(val id: Long, val title: String, val author: String, val image: String?)
