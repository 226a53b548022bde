/*
 * Library tags are paths: the root of their TagKind, then one or more segments, joined by "/".
 * A "/" or "%" inside a segment is escaped as %2F or %25, so any text can be a segment. A tag is
 * under another when its segments continue the other's. Tags compare by tagIdentity, which ignores
 * case and spacing. Tags from before paths existed are plain text and become custom tags.
 */
package ac.mdiq.podcini.storage.model

data class TagPath(val kind: TagKind, val segments: List<String>) {
    /**
     * The encoded path, root first.
     */
    val path: String
        get() = encodeTagSegments(listOf(kind.root) + segments)

    companion object {
        /**
         * The tag path [path] encodes, or null when it does not decode, has no segment past the
         * root, or starts with no known root.
         */
        fun parse(path: String): TagPath? {
            val segments = decodeTagSegments(path) ?: return null
            val kind = TagKind.entries.firstOrNull { it.root == segments.first() } ?: return null
            if (segments.size < 2) return null
            return TagPath(kind, segments.drop(1))
        }
    }
}

private fun encodeTagSegments(segments: List<String>): String =
    segments.joinToString("/") { it.replace("%", "%25").replace("/", "%2F") }

/**
 * The segments of [path], root included, or null when it is blank or has an empty segment.
 */
fun decodeTagSegments(path: String): List<String>? {
    if (path.isBlank()) return null
    val segments = path.split("/").map { it.replace("%2F", "/").replace("%25", "%").trim() }
    return if (segments.any { it.isEmpty() }) null else segments
}

/**
 * A tag as the library stores it: a tag path stays as it is, re-encoded; anything else becomes a
 * custom tag.
 */
fun libraryTagPath(path: String): String = TagPath.parse(path)?.path ?: legacyTagPath(path)

/**
 * The custom tag path for a tag from before paths existed, where "/" already nested tags:
 * "Rock/Classic" becomes tags/Rock/Classic. A blank tag gives "".
 */
fun legacyTagPath(value: String): String {
    val segments = value.split("/").map { it.trim() }.filter { it.isNotEmpty() }
    return if (segments.isEmpty()) "" else TagPath(TagKind.CUSTOM, segments).path
}

/**
 * The tag and every tag above it, outermost first, without the bare root: tags/a/b gives tags/a and
 * tags/a/b. A tag that is no path gives itself.
 */
fun tagParents(tag: String): List<String> {
    val parsed = TagPath.parse(tag) ?: return listOf(tag)
    return parsed.segments.indices.map { TagPath(parsed.kind, parsed.segments.take(it + 1)).path }
}

@JvmName("tagParentsOf")
fun String.tagParents(): List<String> = tagParents(this)

/**
 * What two tags are compared by: "Rock", "tags/rock" and "tags/ Rock" are the same tag.
 */
fun tagIdentity(tag: String): String = libraryKey(libraryTagPath(tag))

@JvmName("tagIdentityOf")
fun String.tagIdentity(): String = tagIdentity(this)

/**
 * True when [tag] is [query], or lies under it when [descendants] is set.
 */
fun tagMatches(tag: String, query: String, descendants: Boolean = false): Boolean {
    val t = tagIdentity(tag)
    val q = tagIdentity(query)
    return t == q || (descendants && q.isNotEmpty() && t.startsWith("$q/"))
}

/**
 * True when a stored [tag] is found by [query] the way the database's tag query finds it: a custom
 * or genre query also finds the genre or custom tag of the same segments, a mood only itself.
 */
fun storedTagMatches(tag: String, query: String): Boolean {
    val parsed = TagPath.parse(libraryTagPath(query))
    if (parsed == null || parsed.kind == TagKind.MOOD) return tagMatches(tag, query)
    return tagMatches(tag, parsed.copy(kind = TagKind.CUSTOM).path) || tagMatches(tag, parsed.copy(kind = TagKind.GENRE).path)
}

/**
 * Tags as the library keeps them: blank ones dropped, each made a library tag path, each tag once.
 */
fun canonicalTags(tags: Collection<String>): List<String> =
    tags.filter { it.isNotBlank() }.map(::libraryTagPath).filter { it.isNotEmpty() }.distinctBy(::tagIdentity)

@JvmName("canonicalTagsOf")
fun Collection<String>.canonicalTags(): List<String> = canonicalTags(this)

/**
 * The tags worth showing, each once and in name order, without blank ones.
 */
fun visibleTags(tags: Collection<String>): List<String> =
    tags.filter { it.isNotBlank() }.distinctBy(::tagIdentity).sortedBy(::tagIdentity)

/**
 * [tags] after a selection made in the library: every tag at or under one in [remove] goes, then
 * the tags of [add] that are not there yet are appended.
 */
fun applyTagSelection(tags: Collection<String>, add: Collection<String>, remove: Collection<String>): List<String> {
    val kept = tags.filterNot { tag -> remove.any { tagMatches(tag, it, descendants = true) } }
    return canonicalTags(kept + canonicalTags(add))
}
