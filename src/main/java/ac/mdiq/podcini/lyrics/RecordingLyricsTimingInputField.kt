/*
 * Typed property reference to the nullable timingInput string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val timingInputProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::timingInput
