/*
 * Sets autoDLSoon on every feed in feedsToSet that still exists, in one Realm write.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm

suspend fun setAutoDLSoon(checked: Boolean) {
    realm.write {
        for (f in feedsToSet) {
            findLatest(f)?.autoDLSoon = checked
        }
    }
}
