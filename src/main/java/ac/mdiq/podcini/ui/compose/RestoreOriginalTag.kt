/*
 * Asks the repository to restore the original tag for a saved state, by its key alone.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.tags.MediaTagRepository

internal suspend fun restoreOriginalTag(saved: MediaTagState) { MediaTagRepository.restoreOriginal(saved.key) }
