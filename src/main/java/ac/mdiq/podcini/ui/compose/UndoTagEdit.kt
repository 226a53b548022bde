/*
 * Asks the repository to undo a tag edit for the episode with this id.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.tags.MediaTagRepository

internal suspend fun undoTagEdit(item: Episode) { MediaTagRepository.undo(item.id) }
