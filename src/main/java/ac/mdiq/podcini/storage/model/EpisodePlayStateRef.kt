package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

// The setter of playState is exposed to the JVM as setPlayStateProperty
object EpisodePlayStateRef : KMutableProperty1<Episode, Int> by Episode::playState
