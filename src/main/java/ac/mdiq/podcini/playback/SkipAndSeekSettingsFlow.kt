/*
 * Maps a preferences flow into skip-and-seek triples by wrapping each collector, so every
 * preferences value yields one triple.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.model.AppPrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SkipAndSeekSettingsFlow(private val upstream: Flow<AppPrefs>) : Flow<Triple<Boolean, Int, Int>> {
    override suspend fun collect(collector: FlowCollector<Triple<Boolean, Int, Int>>) {
        // Each collect call collects upstream again.
        upstream.collect(SkipAndSeekSettingsCollector(collector))
    }
}
