/*
 * Refreshes the session's media button preferences on every settings emission and ignores the
 * emitted triple itself.
 */
package ac.mdiq.podcini.playback

import kotlinx.coroutines.flow.FlowCollector

internal class MediaButtonPreferencesCollector(val service: PlaybackService) : FlowCollector<Triple<Boolean, Int, Int>> {
    override suspend fun emit(value: Triple<Boolean, Int, Int>) {
        // Nothing happens while no session exists.
        service.mediaLibrarySession?.setMediaButtonPreferences(service.getNotificationCustomButtons())
    }
}
