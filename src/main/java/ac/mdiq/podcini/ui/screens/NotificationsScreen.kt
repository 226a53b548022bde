/*
 * The Notifications destination: the notices of errors the app reported, newest first; showing
 * them marks them read.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.ui.compose.ArchiveEmpty
import ac.mdiq.podcini.ui.compose.ArchiveTopBar
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.UserErrors

import android.text.format.DateUtils

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun NotificationsScreen() {
    // Each new list from UserErrors.history recomposes the screen and restarts the effect below.
    val notices by UserErrors.history.collectAsStateWithLifecycle()
    // Keyed on the list, so notices that arrive while the screen is open are marked read as well;
    // the isNotEmpty check skips markRead when everything is already read.
    LaunchedEffect(notices) {
        val unread = notices.filter { !it.read }.map { it.id }.toSet()
        if (unread.isNotEmpty()) UserErrors.markRead(unread)
    }
    Column(Modifier.fillMaxSize()) {
        ArchiveTopBar(stringResource(R.string.notifications_label), showBack = true)
        // The placeholder sits above the LazyColumn, which is still composed but has no rows.
        if (notices.isEmpty()) ArchiveEmpty(R.string.notifications_empty, R.string.notifications_empty_hint)
        LazyColumn(Modifier.fillMaxSize()) {
            // The newest notice comes first; keying rows by id keeps each row with its notice when
            // a new one pushes the rest down.
            items(notices.sortedByDescending { it.time }, key = { it.id }) { notice ->
                val title = UserError.entries.firstOrNull { it.name == notice.kind }?.let { stringResource(it.title) } ?: notice.kind
                // The title is the string of the UserError entry whose name equals kind, or the
                // raw kind if none matches; repeats are appended, so three occurrences show as
                // "title (3)".
                ListItem(headlineContent = { Text(if (notice.occurrences > 1) "$title (${notice.occurrences})" else title) },
                    supportingContent = { Text(DateUtils.getRelativeTimeSpanString(notice.time).toString()) })
            }
        }
    }
}
