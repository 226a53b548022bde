/*
 * Turns RealmDB feed, queue and episode records into the immutable row models that the browse
 * screens render, and fills in fields the records lack from the episode's feed. It decides whether
 * a playlist shows under a filtered group by testing catalogue facets against the group's scope.
 * It also fixes which episode sort orders can be applied in the database query.
 */
@file:JvmName("LibraryRepositoryKt")

package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.LibraryCatalogue
import ac.mdiq.podcini.storage.database.matchesLibraryMedia
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFilter
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.decodeLibraryFilter
import ac.mdiq.podcini.storage.model.displayName
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder

import kotlinx.collections.immutable.toPersistentList

/**
 * Whole families are excluded by name prefix, so any new FEED_, RANDOM, SMART_SHUFFLE or
 * VIEWS_SPEED order is left out automatically.
 */
val databaseSorts: Set<EpisodeSortOrder> = EpisodeSortOrder.entries.filterNot {
    it in setOf(
        EpisodeSortOrder.ARTIST_ASC, EpisodeSortOrder.ARTIST_DESC, EpisodeSortOrder.ALBUM_ASC, EpisodeSortOrder.ALBUM_DESC,
        EpisodeSortOrder.EPISODE_TITLE_ASC, EpisodeSortOrder.EPISODE_TITLE_DESC,
        EpisodeSortOrder.EPISODE_FILENAME_ASC, EpisodeSortOrder.EPISODE_FILENAME_DESC
    ) || it.name.startsWith("FEED_") || it.name.startsWith("RANDOM")
            || it.name.startsWith("SMART_SHUFFLE") || it.name.startsWith("VIEWS_SPEED")
}.toSet()

// ===== RealmDB records → row models =====

fun Feed.podcastRow() = PodcastRow(id, title.orEmpty(), author.orEmpty(), images.firstOrNull()?.href)

internal fun PlayQueue.browseRow() = PlaylistRow(id, displayName, smart, tags.toPersistentList(), removeWhenFinished)

/** A playlist appears in a group when any media it covers matches the group's scope. */
fun PlayQueue.visibleIn(scope: LibraryFilter, members: List<Long>, catalogue: LibraryCatalogue): Boolean {
    val rule = decodeLibraryFilter(ruleBrowseFilter)
    // A smart queue without a folder root is evaluated against the whole library;
    // otherwise only its members count.
    val candidates = if (smart && folderRootId.isBlank()) catalogue.facets.values.asSequence()
        .filter { matchesLibraryMedia(it, rule) }
    else members.asSequence().mapNotNull(catalogue.facets::get)
    // The flag clears on the first candidate and the scan stops at the first match, so the kind
    // fallback below applies only when no media was seen.
    var empty = true
    for (item in candidates) {
        empty = false
        if (scope.matches(item)) return true
    }
    // An empty queue still shows in the group of its own kind; an "all" rule kind
    // defers to the rule's kind.
    val ownerKind = if (ruleKind == "all") null else ruleKind
    // For example, a queue with ruleKind "all", no candidates and a rule of kind "music" appears
    // only in a scope of kind "music".
    return empty && (ownerKind ?: rule?.kind) == scope.kind
}

/**
 * Map a RealmDB record to a [EpisodeRow] for rendering, including the derived
 * fields the record doesn't carry.
 */
fun Episode.displayRow(source: Feed? = feed): EpisodeRow {
    val title = this.title.orEmpty()
    // Artist and album are joined with a middle dot and blanks are skipped, so artist A with a
    // blank album gives "A". If both are blank, the feed title is used, then parentTitle.
    val subtitle = listOf(artist, album).filter { it.isNotBlank() }.joinToString(" · ").ifBlank {
        source?.title ?: parentTitle.orEmpty()
    }
    // Order matters: the episode's own music thumbnail comes before a feed that prefers its image,
    // which comes before other episode images, which come before the feed image.
    val image = when {
        images.firstOrNull()?.purpose == "music-thumbnail" -> images.first().href
        source?.useFeedImage() == true -> source.images.firstOrNull()?.href
        images.isNotEmpty() -> images.first().href
        source != null -> source.images.firstOrNull()?.href
        // no image and no source: the file's embedded picture, if any
        else -> if (hasEmbeddedPicture == true) fileUrl else null
    }
    return EpisodeRow(
        id = id,
        feedId = feedId,
        title = title,
        source = subtitle,
        image = image,
        duration = duration,
        position = position,
        playedPosition = playedPosition,
        downloaded = downloaded,
        lastPlayedTime = lastPlayedTime,
        downloadUrl = downloadUrl,
        fileUrl = fileUrl,
        local = source?.isLocal == true,
        providerType = feedType.takeUnless { it.isNullOrBlank() } ?: source?.type?.takeUnless { it.isBlank() },
        playState = playState,
        rating = rating,
        comment = comment.take(500),
        hasMarks = marks.isNotEmpty(),
        hasClips = clips.isNotEmpty(),
        tags = tags.toPersistentList(),
        music = contentKind == "music" ||
                (contentKind.isBlank() && source?.audioTypeSetting == Feed.AudioType.MUSIC),
    )
}
