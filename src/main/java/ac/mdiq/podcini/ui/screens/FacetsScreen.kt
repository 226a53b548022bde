/*
 * The Facets destination: one view of the episodes, named by [name]. "History" lists the played
 * episodes, last played first; any other name lists all episodes, newest first.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.map

@Composable
fun FacetsScreen(name: String) {
    val history = name == "History"
    val episodes by remember(name) {
        (if (history) realm.query(Episode::class, "lastPlayedTime > 0 SORT(lastPlayedTime DESC)")
        else realm.query(Episode::class, "TRUEPREDICATE SORT(pubDate DESC)")).asFlow().map { it.list.toList() }
    }.collectAsStateWithLifecycle(emptyList())
    EpisodeListScreen(if (history) stringResource(R.string.history_label) else name, episodes)
}
