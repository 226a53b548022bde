/*
 * Typed property reference to the nullable downloaded string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val downloadedProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::downloaded
