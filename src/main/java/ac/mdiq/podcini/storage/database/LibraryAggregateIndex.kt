/*
 * Keeps running totals over library episodes: one browse projection per episode, counts per
 * creator and role, album groupings, and counts per exact tag path and per normalised parent tag.
 * `update` is the only entry point that changes state; `put`, `putProjection` and `remove` apply
 * each episode's old and new contributions as a difference, so the totals never need recounting. A
 * full pass runs when the completion threshold changes or no previous list exists, and reuses
 * checkpointed batches when their ids still line up; otherwise only deletions, inserts, changes,
 * availability changes and changed feeds are reapplied. `snapshot` turns the totals into sorted
 * catalogue rows and rebuilds creators or albums only when their dirty flag is set.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryMedia
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.libraryKey
import ac.mdiq.podcini.storage.model.tagParents
import ac.mdiq.podcini.storage.model.visibleTags
import ac.mdiq.podcini.storage.tags.tagFileIdentity
import ac.mdiq.podcini.utils.performanceCounter

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.notifications.UpdatedResults

import java.io.File

import kotlin.coroutines.coroutineContext
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.ensureActive

/** Incrementally maintained library facets, creators, albums and tag counts. */
internal class LibraryAggregateIndex(
    private val checkpointRoot: File? = null,
    private val databaseIdentity: String = "",
) {
    /**
     * Current projection per episode id; each entry's creators, tags and album track are reflected
     * exactly once in the counters below.
     */
    private var facets = persistentMapOf<Long, LibraryMedia>()
    /**
     * Ids touched during the current `update` call; cleared at its start and reported through
     * `snapshot`.
     */
    private val changedIds = mutableSetOf<Long>()
    /**
     * Total of episodes passed through `browseMedia` over the object's lifetime; never reset.
     */
    internal var mappedRows = 0L
        private set

    /**
     * Per-feed fields that affect aggregates; comparing old and new Source maps finds which feeds
     * need their episodes reprojected.
     */
    private data class Source(val author: String, val local: Boolean, val tags: Set<String>, val image: String?, val audio: Feed.AudioType)
    private data class Track(val key: String, val title: String, val artist: String, val image: String?)

    /**
     * Set by every creator or album mutation so that `snapshot` re-sorts only the lists that
     * changed.
     */
    private var creatorsDirty = true
    private var albumsDirty = true
    private var creatorRows = emptyList<LibraryCreator>()
    private var albumRows = emptyList<LibraryAlbum>()
    private var lastFeeds: List<Feed>? = null

    /**
     * Counts per role; the entry is dropped when all three reach zero.
     */
    private data class Creator(var name: String, var music: Int = 0, var other: Int = 0, var podcasts: Int = 0)
    private val creators = LinkedHashMap<String, Creator>()
    private var albums = persistentMapOf<String, LibraryAlbum>()
    private var tracks = persistentMapOf<Long, Track>()
    /**
     * Members and images per album key, keyed by episode id, so removing one episode updates its
     * album without a rescan.
     */
    private val albumTracks = mutableMapOf<String, PersistentMap<Long, Track>>()
    private val albumImages = mutableMapOf<String, PersistentMap<Long, String>>()
    private var counts = persistentMapOf<String, Int>()
    /**
     * Reference count per exact tag path; a path disappears when its count returns to zero.
     */
    private val paths = mutableMapOf<String, Int>()
    private var sources: Map<Long, Feed> = emptyMap()
    private var sourceKeys: Map<Long, Source> = emptyMap()
    /**
     * Kept because deletion indices in an UpdatedResults refer to positions in the prior list.
     */
    private var previous: List<Episode> = emptyList()
    private var missingFiles: Map<Long, Set<String>> = emptyMap()
    /**
     * Starts at -1 so the first `update` always takes the full pass.
     */
    private var completion = -1

    /**
     * For example, count 1 with delta -1 gives 0 and removes the key rather than storing zero.
     */
    private fun countPath(path: String, delta: Int) {
        val n = (paths[path] ?: 0) + delta
        if (n == 0) paths.remove(path) else paths[path] = n
    }

    /**
     * Creators are merged by `libraryKey`, but the display name stays the one first seen. The
     * "publisher" kind counts as podcasts, "music" as music and any other kind as other.
     */
    private fun creator(name: String, kind: String, delta: Int) {
        creatorsDirty = true
        val key = libraryKey(name)
        val item = creators.getOrPut(key) { Creator(name) }
        if (kind == "publisher") item.podcasts += delta else if (kind == "music") item.music += delta else item.other += delta
        if (item.podcasts + item.music + item.other == 0) creators.remove(key)
    }

    /**
     * Used with -1 when an episode leaves the index; creator names that share a key count once per
     * item.
     */
    private fun contribute(item: LibraryMedia, delta: Int) {
        // Parent tags from all of the item's paths are de-duplicated, so an item adds at most 1 to
        // each normalised tag.
        for (name in item.creators.distinctBy(::libraryKey)) creator(name, item.kind, delta)
        for (path in item.tags) countPath(path, delta)
        for (tag in item.tags.flatMap(::tagParents).map(::libraryKey).toSet()) counts = (counts[tag] ?: 0).let { n -> val next = n + delta; if (next == 0) counts.remove(tag) else counts.put(tag, next) }
    }

    /**
     * Requires that an album entry exists for a non-blank key, since `getValue` throws otherwise.
     * The album is deleted with its last member.
     */
    private fun removeAlbum(id: Long, track: Track?) {
        if (track == null || track.key.isBlank()) return
        albumsDirty = true
        val members = albumTracks.getValue(track.key).remove(id)
        albumImages[track.key] = (albumImages[track.key] ?: persistentMapOf()).remove(id)
        if (members.isEmpty()) { albumTracks.remove(track.key); albumImages.remove(track.key); albums = albums.remove(track.key) }
        else { albumTracks[track.key] = members; updateAlbum(track.key, members, albums.getValue(track.key).itemIds.toPersistentSet().remove(id)) }
    }

    /**
     * Title and artist come from the first member in the map's order, and the image from the first
     * stored member image, if any.
     */
    private fun updateAlbum(key: String, members: PersistentMap<Long, Track>, ids: PersistentSet<Long>) {
        albumsDirty = true
        val first = members.values.first()
        albums = albums.put(key, LibraryAlbum(key, first.title, first.artist, albumImages[key]?.values?.firstOrNull(), ids))
    }

    private fun remove(id: Long) {
        changedIds += id
        facets[id]?.let { contribute(it, -1) }
        facets = facets.remove(id)
        removeAlbum(id, tracks[id])
        tracks = tracks.remove(id)
    }

    /**
     * An episode counts as missing only when its feed is local, it has no additional locations and
     * its file identity appears in the unavailable set for its id.
     */
    private fun missing(item: Episode): Boolean {
        val missing = missingFiles[item.id] ?: return false
        val feed = sources[item.feedId]
        return feed?.isLocal == true && item.additionalLocations.isEmpty() && tagFileIdentity(item.fileUrl ?: "") in missing
    }

    /**
     * Returns whether the index changed. Missing episodes are removed unless `includeMissing` is
     * set, which the full pass uses before pruning them afterwards.
     */
    private fun put(item: Episode, includeMissing: Boolean = false): Boolean {
        if (!includeMissing && missing(item)) {
            if (!facets.containsKey(item.id)) return false
            remove(item.id)
            return true
        }
        mappedRows++
        val next = browseMedia(item, completion, sources[item.feedId])
        // Album artist falls back to artist, and the image falls back to the feed's first image.
        val track = Track(next.albumKey, item.album, item.albumArtist.ifBlank { item.artist }, item.images.firstOrNull()?.href ?: sources[item.feedId]?.images?.firstOrNull()?.href)
        return putProjection(item.id, next, track)
    }

    /**
     * Diffs against the stored projection and track, adjusting only the creator, tag and album
     * totals whose inputs differ; returns false when both are equal.
     */
    private fun putProjection(id: Long, next: LibraryMedia, track: Track): Boolean {
        val previousItem = facets[id]
        if (previousItem == next && tracks[id] == track) return false
        changedIds += id
        if (previousItem?.creators != next.creators || previousItem?.kind != next.kind) {
            previousItem?.creators?.distinctBy(::libraryKey)?.forEach { creator(it, previousItem.kind, -1) }
            next.creators.distinctBy(::libraryKey).forEach { creator(it, next.kind, 1) }
        }
        if (previousItem?.tags != next.tags) {
            previousItem?.tags?.forEach { countPath(it, -1) }
            next.tags.forEach { countPath(it, 1) }
            // Comparing normalised parent sets means a parent shared by the old and new tags keeps
            // its count untouched.
            val old = (previousItem?.tags ?: emptySet()).flatMap(::tagParents).map(::libraryKey).toSet()
            val new = next.tags.flatMap(::tagParents).map(::libraryKey).toSet()
            for (tag in old - new) counts = counts.getValue(tag).minus(1).let { if (it == 0) counts.remove(tag) else counts.put(tag, it) }
            for (tag in new - old) counts = counts.put(tag, (counts[tag] ?: 0) + 1)
        }
        facets = facets.put(id, next)
        // The old album membership is dropped before the new one is added, so moving an episode
        // between albums keeps both albums consistent.
        if (tracks[id] != track) {
            removeAlbum(id, tracks[id])
            tracks = tracks.put(id, track)
            if (track.key.isNotBlank()) {
                val members = (albumTracks[track.key] ?: persistentMapOf()).put(id, track)
                albumTracks[track.key] = members
                track.image?.let { albumImages[track.key] = (albumImages[track.key] ?: persistentMapOf()).put(id, it) }
                updateAlbum(track.key, members, (albums[track.key]?.itemIds?.toPersistentSet() ?: persistentSetOf()).add(id))
            }
        }
        return true
    }

    /** Updates the index from a results change; returns whether anything in it changed. */
    suspend fun update(change: ResultsChange<Episode>, feeds: List<Feed>, threshold: Int, episodeEvent: Boolean, unavailable: Map<Long, Set<String>> = emptyMap()): Boolean {
        // Cleared first so `snapshot` reports only this call's changes.
        changedIds.clear()
        // Identity comparison skips the diff when the same map instance is passed again.
        val availabilityChanged = if (missingFiles === unavailable) emptySet() else (missingFiles.keys + unavailable.keys).filterTo(mutableSetOf()) { missingFiles[it] != unavailable[it] }
        missingFiles = unavailable
        // Sources are rebuilt only when a different feeds list instance arrives.
        val currentSources = if (feeds === lastFeeds) sourceKeys else feeds.associate { it.id to Source(it.author.orEmpty(), it.isLocal, it.tags.toSet(), it.images.firstOrNull()?.href, it.audioTypeSetting) }
        val changedSources = if (currentSources === sourceKeys) emptySet() else (sourceKeys.keys + currentSources.keys).filterTo(mutableSetOf()) { sourceKeys[it] != currentSources[it] }
        // Non-local feeds with an author contribute one publisher count each; changed feeds swap
        // their old contribution for the new one.
        for (id in changedSources) {
            sourceKeys[id]?.let { if (!it.local && it.author.isNotBlank()) creator(it.author, "publisher", -1) }
            currentSources[id]?.let { if (!it.local && it.author.isNotBlank()) creator(it.author, "publisher", 1) }
        }
        if (feeds !== lastFeeds) sources = feeds.associateBy { it.id }
        lastFeeds = feeds; sourceKeys = currentSources
        var changed = changedSources.isNotEmpty()
        // A full pass is needed when the threshold changes, since every projection depends on it,
        // or when there is no prior list to diff against.
        val fullPass = completion != threshold || previous.isEmpty()
        completion = threshold
        val batch = 250
        if (fullPass) {
            // The key covers database identity, list version, threshold and the string form of all
            // sources, so any of these changing selects a different checkpoint.
            val checkpoint = checkpointRoot?.let { AggregateCheckpoint(it, "3:$databaseIdentity:${change.list.version().version}:$threshold:$currentSources") }
            for (offset in 0 until change.list.size step batch) {
                coroutineContext.ensureActive()
                val end = minOf(offset + batch, change.list.size)
                // A saved batch is used only if its length and every id match the current list at
                // that offset.
                val saved = checkpoint?.read(offset)?.takeIf { it.size == end - offset && it.indices.all { i -> it[i].media.id == change.list[offset + i].id } }
                if (saved != null) for (record in saved) changed = putProjection(record.media.id, record.media, Track(record.media.albumKey, record.media.albumTitle, record.albumArtist, record.image)) || changed
                else {
                    val records = ArrayList<AggregateRecord>(end - offset)
                    for (index in offset until end) {
                        val item = change.list[index]
                        changed = put(item, includeMissing = true) || changed
                        val track = tracks.getValue(item.id)
                        records += AggregateRecord(facets.getValue(item.id), track.image, track.artist)
                    }
                    // Write failures are ignored; the index is already updated in memory.
                    runCatching { checkpoint?.write(offset, records) }
                }
            }
            // The full pass included missing episodes, so they are pruned here.
            if (missingFiles.isNotEmpty()) change.list.query("id IN $0", missingFiles.keys.toList()).find().filter(::missing).forEach { remove(it.id) }
        } else {
            // The incremental path reprojects only episodes whose availability, row or feed
            // changed.
            if (availabilityChanged.isNotEmpty()) for (item in change.list.query("id IN $0", availabilityChanged.toList()).find()) changed = put(item) || changed
            if (episodeEvent && change is UpdatedResults) {
                // Deleted rows are looked up in `previous` by index because they are gone from the
                // new list.
                change.deletions.forEach { remove(previous[it].id); changed = true }
                for (index in (change.insertions.asSequence() + change.changes.asSequence()).distinct()) changed = put(change.list[index]) || changed
            }
            // Cancellation is checked every 250 rows, matching the full pass's batch size.
            if (changedSources.isNotEmpty()) for ((index, item) in change.list.query("feedId IN $0", changedSources.toList()).find().withIndex()) { if (index % batch == 0) coroutineContext.ensureActive(); changed = put(item) || changed }
        }
        performanceCounter("aggregates.mapped", mappedRows)
        performanceCounter("aggregates.changed", changedIds.size.toLong())
        // Stored for resolving the next call's deletion indices.
        previous = change.list
        return changed
    }

    /** Builds the catalogue from the current creator, album, facet and tag state. */
    fun snapshot(feeds: List<Feed>, playlists: List<PlayQueue>, emptyTags: List<String>, reset: Boolean = false): LibraryCatalogue {
        // The "author" role is shown only for creators with no publisher count; the first count is
        // music plus other.
        if (creatorsDirty) creatorRows = creators.values.map { item -> LibraryCreator(item.name, buildSet { if (item.podcasts > 0) add("publisher"); if (item.music > 0) add("artist"); if (item.other > 0 && item.podcasts == 0) add("author") }, item.music + item.other, item.podcasts) }.sortedBy { libraryKey(it.name) }
        creatorsDirty = false
        if (albumsDirty) albumRows = albums.values.sortedBy { libraryKey(it.title) }
        albumsDirty = false
        // Tags shown combine tag paths in use, feed and playlist tags, and empty tags, expanded to
        // their parents.
        return LibraryCatalogue(items = feeds, playlists = playlists, facets = facets, creators = creatorRows, albums = albumRows,
            tags = visibleTags((paths.keys + feeds.flatMap { it.tags } + playlists.flatMap { it.tags } + emptyTags).flatMap(::tagParents)), tagSupport = true, reset = reset, counts = counts, changedIds = changedIds.toSet())
    }
}
