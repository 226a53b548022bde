/*
 * Calls the repository's retry with the saved state's key and ignores its other fields.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.tags.MediaTagRepository

internal suspend fun retryTag(saved: MediaTagState) { MediaTagRepository.retry(saved.key) }
