package ac.mdiq.podcini.sourcing.searcher

/**
 * True when every word of [query] occurs, ignoring case, in one of [fields] (a name, a title,
 * tags joined with spaces). A query without words matches everything.
 */
fun matchesSearch(query: String, vararg fields: String): Boolean {
    val text = fields.joinToString(" ").lowercase()
    return query.lowercase().split(' ', '\t', '\n').filter { it.isNotEmpty() }.all { it in text }
}
