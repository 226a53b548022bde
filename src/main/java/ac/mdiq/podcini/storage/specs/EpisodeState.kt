package ac.mdiq.podcini.storage.specs

/** The play state stored in Episode.playState, by [code]. */
enum class EpisodeState(val code: Int) {
    UNPLAYED(0),
    PLAYED(10),
    AGAIN(11),
    FOREVER(12),
    ERROR(-1);
}
