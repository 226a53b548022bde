/*
 * Typed property reference to the nullable timingProposal string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val timingProposalProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::timingProposal
