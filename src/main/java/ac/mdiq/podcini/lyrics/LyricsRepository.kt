/*
 * Decides whether a location is local and builds the identity key used for manually edited lyrics.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.storage.model.libraryJson
import ac.mdiq.podcini.storage.tags.tagFileIdentity

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/** True for local recording locations: absolute paths, file: and content: URIs. */
internal fun isLocalRecording(location: String): Boolean =
        (location.startsWith("/") || location.startsWith("file:") || location.startsWith("content:"))

/** Identity key for a recording's manual edit: the file's identity (falls back to the location when it
 *  can't be read) plus the normalized title and artist, encoded as a JSON list. Null for non-local
 *  locations. */
internal fun manualLyricsKey(location: String, title: String, artist: String): String? {
    if (!isLocalRecording(location)) return null
    val path = location
    // Any failure to read the file identity falls back to the raw location. The key then depends
    // on where the file sits.
    val identity = runCatching { tagFileIdentity(path) }.getOrElse { path }
    // A JSON list keeps the three parts separate, so separator characters inside a title or artist
    // can't make two different songs share a key.
    return libraryJson.encodeToString(ListSerializer(kotlin.String.serializer()), listOf(identity, normalized(title), normalized(artist)))
}
