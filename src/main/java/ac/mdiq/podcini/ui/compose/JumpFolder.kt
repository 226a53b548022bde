package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.database.ScopedLibraryCatalogue
import ac.mdiq.podcini.storage.model.TagPath
import ac.mdiq.podcini.storage.model.decodeTagSegments
import ac.mdiq.podcini.storage.model.libraryKey
import ac.mdiq.podcini.storage.model.tagParents

/** A folder entry with its path, display name, parent, search text and item count. */
data class JumpFolder(val path: String, val name: String, val parent: String, val searchText: String, val count: Int)

/** Text for searching: lower case, trimmed. */
fun choiceSearchText(text: String): String = text.trim().lowercase()

private fun jumpFolder(path: String, count: Int): JumpFolder {
    val segments = TagPath.parse(path)?.segments ?: decodeTagSegments(path).orEmpty()
    return JumpFolder(path, segments.lastOrNull() ?: path, segments.dropLast(1).joinToString(" › "), tagPathSearchText(path), count)
}

/**
 * The catalogue's tag folders with the count of scoped media under each; a tag the scope leaves
 * empty is kept only when no media has it at all (a tag kept while empty).
 */
fun ScopedLibraryCatalogue.jumpFolders(): List<JumpFolder> = catalogue.tags
    .map { jumpFolder(it, tagCounts[libraryKey(it)] ?: 0) }
    .filter { it.count > 0 || catalogue.counts[libraryKey(it.path)] == null }

/** The tag folders of the scoped podcasts, with the count of podcasts under each. */
fun ScopedLibraryCatalogue.podcastFolders(): List<JumpFolder> = catalogue.items.filter { it.id in feedIds }
    .flatMap { feed -> feed.tags.flatMap(::tagParents).distinct() }
    .groupingBy { it }.eachCount()
    .map { (path, count) -> jumpFolder(path, count) }
    .sortedBy { it.path }
