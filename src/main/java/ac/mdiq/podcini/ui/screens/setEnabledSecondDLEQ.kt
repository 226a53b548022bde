/*
 * Adds or drops the second AutoDLEQ slot for every feed in feedsToSet within one Realm write, then
 * mirrors the choice into the Compose state on the main thread.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.AutoDLEQ
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setEnabledSecondDLEQ(checked: Boolean, enabledSecond: MutableState<Boolean>) {
    realm.write {
        for (f in feedsToSet) {
            var feed_ = findLatest(f)
            if (feed_ != null) {
                if (checked) {
                    // With an empty list this adds only one entry, so the size ends at 1.
                    if (feed_.autoDLEQs.size < 2) feed_.autoDLEQs.add(AutoDLEQ())
                } else {
                    // Removal happens only at exactly two entries.
                    if (feed_.autoDLEQs.size == 2) feed_.autoDLEQs.removeAt(1)
                }
                feed_.enabledSecondDLEQ = checked
            }
        }
    }
    withContext(Dispatchers.Main) { enabledSecond.value = checked }
}
