/*
 * Forwards each single-object query change to an untyped collector, emitting only the change's
 * object, so downstream collectors receive plain objects rather than change wrappers.
 */
package ac.mdiq.podcini.ui.compose

import io.github.zentelin.krdb.notifications.SingleQueryChange
import io.github.zentelin.krdb.types.BaseRealmObject
import kotlinx.coroutines.flow.FlowCollector

class MusicPlayerLyricsCollector<T>(private val unsafeFlow: FlowCollector<Any?>) : FlowCollector<SingleQueryChange<BaseRealmObject>> {
    override suspend fun emit(value: SingleQueryChange<BaseRealmObject>) { 
        unsafeFlow.emit(value.obj) }
}
