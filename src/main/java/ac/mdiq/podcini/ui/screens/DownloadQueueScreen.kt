/*
 * The DownloadQueue destination, which the download notification opens: the episodes waiting to
 * download, the running ones first (EntryProgressNullComparator) with their progress, each of
 * which can be cancelled.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.sourcing.download.DownloadQueue as Downloads
import ac.mdiq.podcini.ui.compose.ArchiveEmpty
import ac.mdiq.podcini.ui.compose.ArchiveTopBar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DownloadQueueScreen() {
    LaunchedEffect(Unit) { Downloads.start() }
    val entries by Downloads.entries.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        ArchiveTopBar(stringResource(R.string.download_queue_title), showBack = true)
        if (entries.isEmpty()) ArchiveEmpty(R.string.archive_empty_downloads, R.string.archive_empty_downloads_body)
        LazyColumn(Modifier.fillMaxSize()) {
            items(entries.sortedWith(EntryProgressNullComparator<Downloads.Entry>()), key = { it.id }) { entry ->
                ListItem(headlineContent = { Text(entry.title) },
                    supportingContent = {
                        val progress = entry.progress
                        if (progress == null) Text(stringResource(R.string.download_pending))
                        else LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
                    },
                    trailingContent = { TextButton(onClick = { Downloads.cancel(entry.id) }) { Text(stringResource(R.string.cancel_download_label)) } })
            }
        }
    }
}
