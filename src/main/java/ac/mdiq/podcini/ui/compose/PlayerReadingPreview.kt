/*
 * Renders the player's two-tab preview: a details tab listing episode fields and a lyrics tab
 * handed to LyricsPreview. playerDetailSections turns an Episode into ordered label and text
 * pairs, which PlayerReadingPreview shows in a lazy list with an optional read-aloud button on
 * top. The caller owns tab state, passing the current index and a selectTab callback, plus
 * onDetails and onLyrics, which both the list tap and the bottom button invoke for the current
 * tab. As a ColumnScope extension it uses weight so the content fills the space between the tab
 * row and the button.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.lyrics.LyricsPreview
import ac.mdiq.podcini.playback.MediaPlayerBase
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.utils.durationStringAdapt
import ac.mdiq.podcini.ui.actions.ActionButton
import ac.mdiq.podcini.ui.actions.ButtonTypes
import ac.mdiq.podcini.ui.actions.hasReadableText
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

/** Button that reads the episode's text aloud; shown only when the episode has readable text. */
@Composable
internal fun ReadEpisodeAloud(episode: ac.mdiq.podcini.storage.model.Episode) {
    // Returning early emits nothing, so callers need no check of their own.
    if (!episode.hasReadableText) return
    // remember(episode) keeps one click lambda per episode across recompositions; the ActionButton
    // is built only when the button is tapped.
    TextButton(onClick = remember(episode) { { ActionButton(episode, type = ButtonTypes.TTS_NOW).onClick() } }) {
        Text(stringResource(R.string.read_text))
    }
}

/** Labelled detail fields of the episode, skipping those without a value. */
internal fun playerDetailSections(
    item: ac.mdiq.podcini.storage.model.Episode,
    tagSummary: String
): List<Pair<Int, String>> {
    return buildList {
        // Trims each value and adds it only if something is left, so null, empty and
        // whitespace-only fields never produce a section.
        fun section(label: Int, value: String?) {
            val text = value?.trim()
            if (!text.isNullOrEmpty()) add(label to text)
        }

        section(R.string.archive_notes, item.comment)
        section(R.string.tags_label, tagSummary)
        section(R.string.lyrics_artist, item.artist)
        section(R.string.player_album, item.album)
        // Album artist is dropped when it equals the artist, so the same name is not shown twice.
        section(R.string.player_album_artist, item.albumArtist.takeIf { it != item.artist })
        // The feed title wins; parentTitle is used only when the episode has no feed.
        section(R.string.player_source, item.feed?.title ?: item.parentTitle)
        // A duration of zero or less yields null and so no section.
        section(R.string.player_duration, item.duration.takeIf { it > 0 }?.let(::durationStringAdapt))
        // A null or blank description falls back to shortDescription, and to an empty string if
        // that is null too.
        val description = item.description?.takeIf { it.isNotBlank() } ?: item.shortDescription.orEmpty()
        // fromHtml reduces the HTML to plain text, so markup-only descriptions end up empty and
        // are skipped.
        section(R.string.description_label, HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT).toString())
        // Bookmarks are sorted before formatting, so they read in time order; no marks gives an
        // empty string and no section.
        section(R.string.archive_bookmarks, item.marks.sorted().joinToString(" · ") { durationStringAdapt(it.toInt()) })
        // Chapters without a title are left out; each remaining chapter becomes one line of start
        // time, two spaces and title.
        section(R.string.archive_chapters, item.chapters.filter { !it.title.isNullOrBlank() }
            .joinToString("\n") { "${durationStringAdapt(it.start.toInt())}  ${it.title.orEmpty()}" })
    }
}

@Composable
fun ColumnScope.PlayerReadingPreview(
        item: ac.mdiq.podcini.storage.model.Episode,
        player: MediaPlayerBase?,
        tab: Int, selectTab: (Int) -> Unit,
        onDetails: () -> Unit, onLyrics: () -> Unit
) {
    // Only tab 1 means lyrics; any other index is treated as details.
    val open = if (tab == 1) onLyrics else onDetails
    val action = stringResource(if (tab == 1) R.string.player_open_lyrics else R.string.player_open_details)
    PrimaryTabRow(selectedTabIndex = tab) {
        listOf(R.string.player_details_notes, R.string.lyrics_title).forEachIndexed { i, title ->
            Tab(selected = tab == i, onClick = remember(selectTab, i) { { selectTab(i) } }) {
                Text(stringResource(title))
            }
        }
    }
    // Keying on episode id and tab discards the state remembered inside whenever either changes,
    // so a new episode or tab starts fresh.
    key(item.id, tab) {
        if (tab == 1) {
            LyricsPreview(
                item, player, Modifier.weight(1f).fillMaxWidth(),
                onOpen = onLyrics
            )
        } else {
            // For example, labels A and B give the summary A · B; no tags give an empty string and
            // no tags section.
            val tagSummary = tagLabels(item.tags).joinToString(" · ")
            val sections = playerDetailSections(item, tagSummary)
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth()
                    .clickable(onClickLabel = action, role = Role.Button, onClick = open),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // The check keeps an empty item, and its 20dp spacing, out of the list when there
                // is no readable text.
                if (item.hasReadableText) item { ReadEpisodeAloud(item) }
                // Each label is added at most once by playerDetailSections, so using it as the
                // item key keeps keys unique.
                items(sections.size, key = { sections[it].first }) { i ->
                    val (label, value) = sections[i]
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            stringResource(label),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(value, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
    // Sits below the weighted content and runs the same open action the list tap does.
    OutlinedButton(
        onClick = open,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp).fillMaxWidth().heightIn(min = 48.dp),
        shape = MaterialTheme.shapes.medium,
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp)); Text(action); Spacer(Modifier.weight(1f))
    }
}
