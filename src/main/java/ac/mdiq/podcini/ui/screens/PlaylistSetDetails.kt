/*
 * Publishes a new episode list to the shared flow, replacing the previous list as a whole.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode

import kotlinx.coroutines.flow.MutableStateFlow

internal fun setPlaylistDetails(all: MutableStateFlow<List<Episode>>, items: List<Episode>) {
    all.value = items
}
