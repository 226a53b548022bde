package ac.mdiq.podcini.storage.tags

import kotlinx.serialization.Serializable

/**
 * An import of tags from a Retro export file ([uri]): [selected] maps each chosen song path to the
 * episode it tags, [completed] holds the paths already applied, so a rerun resumes. [nested] and
 * [split] say how the song's values become tag paths (see RetroTagSong.paths).
 */
@Serializable
data class RetroImportSession(
    val uri: String,
    val selected: Map<String, Long> = mapOf(),
    val completed: Set<String> = setOf(),
    val nested: Boolean = true,
    val split: Boolean = false
)
