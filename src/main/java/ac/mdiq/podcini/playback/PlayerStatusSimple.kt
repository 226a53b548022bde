package ac.mdiq.podcini.playback

/**
 * What a player shows in one word: PLAYING while its media plays, OTHER when paused, stopped,
 * loading or empty.
 */
enum class PlayerStatusSimple {
    PLAYING,
    OTHER
}
