/*
 * Resolves a saved tag state against the chosen paths, passing along its key and external flag.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.tags.MediaTagRepository

internal suspend fun resolveTagPaths(saved: MediaTagState, paths: List<String>) { MediaTagRepository.resolve(saved.key, paths, saved.external) }
