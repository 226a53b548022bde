package ac.mdiq.podcini.utils

import kotlinx.coroutines.flow.MutableSharedFlow

/** Events that services hand to the screens. */
sealed class FlowEvent {
    val TAG: String get() = this::class.simpleName ?: "FlowEvent"

    /** A sync run's state: [messageResId] is one of the sync_status_* strings, [message] its detail. */
    data class SyncServiceEvent(val messageResId: Int, val message: String) : FlowEvent()
}

/** The events posted for the screens; each screen collects the kinds it shows. */
val flowEvents = MutableSharedFlow<FlowEvent>(extraBufferCapacity = 16)
