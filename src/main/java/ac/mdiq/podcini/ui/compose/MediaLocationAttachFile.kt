/*
 * Records a chosen file's URI string as an extra media location of an episode, inside an upsert.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.database.getPlayableLocations
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import android.net.Uri

internal suspend fun attachMediaLocationFile(item: Episode, uri: Uri) {
    upsert(item) {
        // The check runs against the episode in the block, so an already known URI is not added
        // twice.
        if (!getPlayableLocations(it).contains(uri.toString())) {
            it.additionalLocations.add(uri.toString())
        }
    }
}
