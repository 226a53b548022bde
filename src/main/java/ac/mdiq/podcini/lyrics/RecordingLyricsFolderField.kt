/*
 * Typed property reference to the nullable folder string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val folderProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::folder
