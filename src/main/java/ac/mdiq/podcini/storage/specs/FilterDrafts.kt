/*
 * Builds filter query text that matches a tag path case-insensitively against an item's tags,
 * quoting each value as a Base64 literal.
 */
package ac.mdiq.podcini.storage.specs

import ac.mdiq.podcini.storage.model.TagKind
import ac.mdiq.podcini.storage.model.TagPath
import java.util.Base64

fun tagQuery(path: String): String {
    val tag = TagPath.parse(path)
    // A mood tag or an unparsable path matches only itself; any other kind matches both its custom
    // and genre forms, joined by OR.
    val fields = if (tag == null || tag.kind == TagKind.MOOD) listOf(path) else listOf(tag.copy(kind = TagKind.CUSTOM).path, tag.copy(kind = TagKind.GENRE).path)
    return fields.joinToString(" OR ", prefix = "(", postfix = ")") { "ANY tags ==[c] ${filterQuote(it)}" }
}

// A query literal of the value: its UTF-8 bytes Base64-encoded in B64"…"
fun filterQuote(value: String): String {
    return "B64\"${Base64.getEncoder().encodeToString(value.toByteArray())}\""
}
