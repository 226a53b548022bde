package ac.mdiq.podcini.storage.model

/**
 * The kinds of tag a library tag path can be; root is the first segment of every path of the kind.
 * Genres and custom tags are searched together, moods on their own.
 */
enum class TagKind(val root: String) {
    CUSTOM("tags"),
    GENRE("genre"),
    MOOD("mood");
}
