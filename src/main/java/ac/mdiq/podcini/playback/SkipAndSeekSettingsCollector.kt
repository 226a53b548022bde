/*
 * Turns each preferences value into a triple of skip visibility, rewind seconds and fast-forward
 * seconds, then passes it downstream.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.model.AppPrefs
import kotlinx.coroutines.flow.FlowCollector

internal class SkipAndSeekSettingsCollector(private val downstream: FlowCollector<Triple<Boolean, Int, Int>>) : FlowCollector<AppPrefs> {
    override suspend fun emit(value: AppPrefs) {
        // Suspends until the downstream collector has handled the triple.
        downstream.emit(Triple<Boolean, Int, Int>(value.showSkip, value.rewindSecs, value.fastForwardSecs))
    }
}
