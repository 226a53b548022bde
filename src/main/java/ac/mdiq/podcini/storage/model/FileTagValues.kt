/*
 * The tag values a media file holds in its own tags, by kind, and their mapping to library tag
 * paths and back.
 */
package ac.mdiq.podcini.storage.model

data class FileTagValues(val genres: List<String>, val moods: List<String>, val tags: List<String>) {
    /**
     * The library tag paths of these values. With [split], a value holding several, separated by
     * ";" or ",", gives one path each; with [nested], "/" in a value starts a deeper segment,
     * otherwise it stays part of the name.
     */
    fun paths(split: Boolean, nested: Boolean): List<String> {
        fun of(kind: TagKind, values: List<String>) = values
            .flatMap { if (split) it.split(';', ',') else listOf(it) }
            .map { value -> if (nested) value.split("/") else listOf(value) }
            .map { segments -> segments.map { it.trim() }.filter { it.isNotEmpty() } }
            .filter { it.isNotEmpty() }
            .map { TagPath(kind, it).path }
        return canonicalTags(of(TagKind.GENRE, genres) + of(TagKind.MOOD, moods) + of(TagKind.CUSTOM, tags))
    }

    companion object {
        /**
         * The values to write into a file for library tag [paths]: each path's segments joined by
         * "/", sorted by kind; a tag that is no path counts as a custom tag.
         */
        fun fromPaths(paths: Collection<String>): FileTagValues {
            val parsed = paths.mapNotNull { TagPath.parse(libraryTagPath(it)) }
            fun of(kind: TagKind) = parsed.filter { it.kind == kind }.map { it.segments.joinToString("/") }.distinct()
            return FileTagValues(of(TagKind.GENRE), of(TagKind.MOOD), of(TagKind.CUSTOM))
        }
    }
}
