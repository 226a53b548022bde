package ac.mdiq.podcini.ui.compose

import io.github.zentelin.krdb.notifications.SingleQueryChange

import kotlinx.coroutines.flow.FlowCollector

/**
 * Unwraps each emitted `SingleQueryChange` into the contained object and passes it on
 * to the downstream collector.
 */
class MappingCollector<T>(private val downstream: FlowCollector<Any?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emitting anything other than a SingleQueryChange throws ClassCastException here.
        val change = value as SingleQueryChange<*>
        downstream.emit(change.obj)
    }
}
