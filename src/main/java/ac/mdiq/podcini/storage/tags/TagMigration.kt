/*
 * Converts every stored tag reference in the database to the form legacyTagPath produces, inside
 * one blocking Realm write. migrateTagPaths walks episodes, feeds, facet preferences, play queues,
 * subscription preferences, app attributes and the JSON browse preferences in turn, handing each
 * value to the private helpers. The helpers form layers: migrateTagPath handles one path,
 * migrateTagPathSet applies it across a collection, and migrateFilter and migrateEpisodeFilter
 * apply it inside structured filters. Setting the done flag in the same transaction means it
 * commits only together with the rewritten data.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.AppAttribs
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.FacetsPrefs
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFilter
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.SubscriptionsPrefs
import ac.mdiq.podcini.storage.model.decodeBrowsePreferences
import ac.mdiq.podcini.storage.model.decodeLibraryFilter
import ac.mdiq.podcini.storage.model.legacyTagPath
import ac.mdiq.podcini.storage.model.libraryJson
import ac.mdiq.podcini.storage.specs.EpisodeFilter
import io.github.zentelin.krdb.Realm

// Rewrites stored tags and tag filters through legacyTagPath across the user's
// library. Runs once, guarded by AppPrefs.tagPathsMigrated.
fun migrateTagPaths(database: Realm = realm) {
    // This read happens outside the transaction so that later launches skip the write entirely; a
    // missing AppPrefs row gives null and lets the migration continue.
    val current = database.query(AppPrefs::class).first().find()
    if (current?.tagPathsMigrated == true) return

    database.writeBlocking {
        // With no AppPrefs row the write block returns before changing anything, so the flag stays
        // unset.
        val prefs = query(AppPrefs::class).first().find() ?: return@writeBlocking

        query(Episode::class).find().forEach { episode ->
            val migrated = migrateTagPathSet(episode.tags)
            episode.tags.clear()
            episode.tags.addAll(migrated)
        }

        query(Feed::class).find().forEach { feed ->
            val migratedTags = migrateTagPathSet(feed.tags)
            feed.tags.clear()
            feed.tags.addAll(migratedTags)
            feed.filterString = migrateEpisodeFilter(feed.filterString)
            // Each auto-download entry carries its own filter string, which is migrated separately
            // from the feed's filterString.
            feed.autoDLEQs.forEach { eq ->
                eq.filterStringADL = migrateEpisodeFilter(eq.filterStringADL)
            }
        }

        query(FacetsPrefs::class).find().forEach { facets ->
            val keys = facets.filtersMap.keys.toList()
            keys.forEach { key ->
                val value = facets.filtersMap[key].orEmpty()
                facets.filtersMap[key] = migrateEpisodeFilter(value)
            }
        }

        query(PlayQueue::class).find().forEach { queue ->
            val migratedTags = migrateTagPathSet(queue.tags)
            queue.tags.clear()
            queue.tags.addAll(migratedTags)
            queue.ruleTag = migrateTagPath(queue.ruleTag)
            // When decoding gives null, ruleBrowseFilter is left exactly as stored.
            decodeLibraryFilter(queue.ruleBrowseFilter)?.let { filter ->
                queue.ruleBrowseFilter = migrateFilter(filter).encode()
            }
        }

        query(SubscriptionsPrefs::class).find().forEach { subs ->
            val migrated = migrateTagPathSet(subs.tagsSel)
            subs.tagsSel.clear()
            subs.tagsSel.addAll(migrated)
        }

        query(AppAttribs::class).find().forEach { attribs ->
            val feedTags = migrateTagPathSet(attribs.feedTagSet)
            attribs.feedTagSet.clear()
            attribs.feedTagSet.addAll(feedTags)
            val episodeTags = migrateTagPathSet(attribs.episodeTagSet)
            attribs.episodeTagSet.clear()
            attribs.episodeTagSet.addAll(episodeTags)
        }

        // The browse preferences are stored as one JSON string, so they are decoded, changed and
        // then re-encoded with libraryJson.
        val prefsState = decodeBrowsePreferences(prefs.libraryBrowsePreferences)
        val migratedEmpty = migrateTagPathSet(prefsState.emptyTags).toList()
        val migratedPins = prefsState.pins.map { pin ->
            pin.copy(destination = pin.destination.copy(
                tag = migrateTagPath(pin.destination.tag),
                filter = migrateFilter(pin.destination.filter)
            ))
        }
        val migratedState = prefsState.copy(pins = migratedPins, emptyTags = migratedEmpty)
        prefs.libraryBrowsePreferences = libraryJson.encodeToString(
            migratedState
        )
        // This flag is what makes the early return at the top of the function fire on later runs.
        prefs.tagPathsMigrated = true
    }
}

private fun migrateTagPath(value: String): String {
    // Blank values skip legacyTagPath, so whitespace-only input always becomes "".
    if (value.isBlank()) return ""
    return legacyTagPath(value)
}

/**
 * Blank entries are dropped, and returning a Set merges paths that migrate to the same result,
 * e.g. ["a", " ", "a"] gives one entry.
 */
private fun migrateTagPathSet(values: Collection<String>): Set<String> =
    values.filter { it.isNotBlank() }.map { migrateTagPath(it) }.toSet()

/**
 * copy keeps every other field of the filter unchanged.
 */
private fun migrateFilter(value: LibraryFilter): LibraryFilter =
    value.copy(
        tags = migrateTagPathSet(value.tags).toList(),
        excludedTags = migrateTagPathSet(value.excludedTags).toList(),
        scopeTag = migrateTagPath(value.scopeTag)
    )

private fun migrateEpisodeFilter(value: String): String {
    // Only properties that begin with "tags " are rewritten; for example "tags x" becomes "tags "
    // + legacyTagPath("x"), while other properties pass through as they are.
    val filter = EpisodeFilter(arrayOf(value))
    val migrated = filter.propertySet.map { property ->
        if (property.startsWith("tags ")) {
            "tags " + migrateTagPath(property.removePrefix("tags "))
        } else property
    }
    // The property set is replaced in place so that encode() serializes the migrated properties.
    filter.propertySet.clear()
    filter.propertySet.addAll(migrated)
    return filter.encode()
}
