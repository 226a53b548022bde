/*
 * Adapts a Boolean callback into persisting the music lyrics visibility flag.
 */
package ac.mdiq.podcini.ui.compose

class MusicPlayerCoverLyricsToggle(private val controls: PlayerControlsState) : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {
        controls.updateMusicLyrics(value)
    }
}
