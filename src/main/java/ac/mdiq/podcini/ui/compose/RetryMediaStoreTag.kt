/*
 * Retries the repository operation for a saved tag state, identified only by its key.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.tags.MediaTagRepository

internal suspend fun retryMediaStoreTag(saved: MediaTagState) { MediaTagRepository.retry(saved.key) }
