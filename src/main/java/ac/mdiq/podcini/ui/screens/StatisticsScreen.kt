/*
 * The Statistics destination in its plainest form: how many episodes were started, how long was
 * listened, how many episodes are on the device and the space they take.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.compose.ArchiveTopBar

import android.text.format.DateUtils
import android.text.format.Formatter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun StatisticsScreen() {
    val context = LocalContext.current
    // remember keeps a single query flow across recompositions. Until it emits, episodes is null
    // and every figure is computed from an empty list.
    val episodes by remember { realm.query(Episode::class).asFlow() }.collectAsStateWithLifecycle(null)
    val all = episodes?.list.orEmpty()
    val downloaded = all.filter { it.downloaded }
    Column(Modifier.fillMaxSize()) {
        ArchiveTopBar(stringResource(R.string.statistics_label), showBack = true)
        // "Started" counts episodes with playedDuration or lastPlayedTime above zero. The summed
        // playedDuration is divided by 1000 because formatElapsedTime takes seconds, so 90000
        // gives "01:30". Space used adds up size over downloaded episodes only.
        listOf(
            R.string.statistics_episodes_started_total to all.count { it.playedDuration > 0 || it.lastPlayedTime > 0 }.toString(),
            R.string.statistics_time_played to DateUtils.formatElapsedTime(all.sumOf { it.playedDuration.toLong() } / 1000L),
            R.string.statistics_episodes_on_device to downloaded.size.toString(),
            R.string.statistics_space_used to Formatter.formatShortFileSize(context, downloaded.sumOf { it.size }),
        ).forEach { (label, value) -> ListItem(headlineContent = { Text(stringResource(label)) }, trailingContent = { Text(value) }) }
    }
}
