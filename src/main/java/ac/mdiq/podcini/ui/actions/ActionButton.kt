/*
 * The action of an episode's button, run by onClick: PLAY, PLAY_LOCAL and STREAM start the episode
 * in the player of theatre 0 (after beforePlayback, e.g. filling the listening queue, has run off the
 * main thread); TTS_NOW reads the episode's text aloud.
 */
package ac.mdiq.podcini.ui.actions

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.utils.UserError

import android.speech.tts.TextToSpeech

import androidx.core.text.HtmlCompat

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val buttonScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

class ActionButton(val item: Episode, val type: ButtonTypes) {
    /** Runs before playback starts, on the IO dispatcher. */
    var beforePlayback: (suspend () -> Unit)? = null

    fun onClick() {
        val before = beforePlayback
        buttonScope.launch {
            try {
                if (before != null) withContext(Dispatchers.IO) { before() }
                when (type) {
                    // Null lets the player take the downloaded file when there is one.
                    ButtonTypes.PLAY -> PlaybackStarter(item).shouldStreamThisTime(null).start()
                    ButtonTypes.PLAY_LOCAL -> PlaybackStarter(item).shouldStreamThisTime(false).start()
                    ButtonTypes.STREAM -> PlaybackStarter(item).shouldStreamThisTime(true).start()
                    ButtonTypes.TTS_NOW -> speak(readableText(item))
                }
            } catch (e: CancellationException) { throw e }
            catch (e: Exception) { UserError.Playback.report("ActionButton", e) }
        }
    }
}

/** True when the episode has text to read aloud: a transcript or a description. */
val Episode.hasReadableText: Boolean
    get() = readableText(this).isNotBlank()

private fun readableText(e: Episode): String =
    HtmlCompat.fromHtml(e.transcript ?: e.description ?: e.shortDescription ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).toString()

private var tts: TextToSpeech? = null
private var ttsReady = false
private var pendingText: String? = null

/** Speaks [text] with the system's speech engine, started on first use. */
private fun speak(text: String) {
    if (ttsReady) { tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "episode"); return }
    pendingText = text
    if (tts != null) return
    tts = TextToSpeech(PodciniApp.appContext) { status ->
        if (status == TextToSpeech.SUCCESS) {
            ttsReady = true
            pendingText?.let { tts?.speak(it, TextToSpeech.QUEUE_FLUSH, null, "episode") }
        } else {
            tts?.shutdown()
            tts = null
            UserError.Playback.report("ActionButton", IllegalStateException("Speech engine failed to start"))
        }
        pendingText = null
    }
}
