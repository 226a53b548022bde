/*
 * Sends new tag paths for a single episode to the repository, as a one-element id list.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.tags.MediaTagRepository

internal suspend fun editEpisodeTagPaths(item: Episode, paths: List<String>) { MediaTagRepository.edit(listOf(item.id), paths = paths) }
