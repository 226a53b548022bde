/*
 * What an episode's action button does: play its file, play it from a local folder, stream it, or
 * read its text aloud.
 */
package ac.mdiq.podcini.ui.actions

enum class ButtonTypes { PLAY, PLAY_LOCAL, STREAM, TTS_NOW }
