package ac.mdiq.podcini.storage.specs

/** The rating stored in Episode.rating, by [code], lowest first. */
enum class Rating(val code: Int) {
    UNRATED(0),
    GOOD(1),
    FAVORITE(2),
    SUPER(3);
}
