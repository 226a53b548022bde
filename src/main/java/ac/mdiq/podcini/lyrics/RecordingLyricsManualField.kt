/*
 * Typed property reference to the nullable manual string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val manualProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::manual
