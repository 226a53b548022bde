/*
 * Copies the acceptTiny flag onto each feed in feedsToSet whose id exceeds 1000, inside one Realm
 * write transaction.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm
import androidx.compose.runtime.MutableState

suspend fun setAcceptTinyEpisodes(acceptTiny: MutableState<Boolean>) {
    realm.write {
        for (f in feedsToSet) {
            if (f.id > 1000) {
                findLatest(f)?.acceptTinyEpisodes = acceptTiny.value
            }
        }
    }
}
