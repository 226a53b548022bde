/*
 * Deletes one location string from an episode's additional locations, inside an upsert.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode

internal suspend fun removeMediaLocation(item: Episode, location: String) {
    upsert(item) {
        it.additionalLocations.remove(location)
    }
}
