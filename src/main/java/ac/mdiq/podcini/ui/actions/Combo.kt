/*
 * Performing this episode action opens a popup that lists the other enabled episode actions,
 * sorted into the Listen and Library tabs. Choosing a row closes the popup, stores the chosen
 * action in useAction and performs it on the same episode. Later compositions of ActionOptions
 * then draw that action's own options UI. The Timer row can instead run a callback supplied by the
 * caller.
 */
package ac.mdiq.podcini.ui.actions

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.compose.CommonPopupCard
import ac.mdiq.podcini.ui.compose.EpisodeActionGroup
import ac.mdiq.podcini.ui.compose.EpisodeActionRow
import ac.mdiq.podcini.ui.compose.EpisodeActionTabs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

class Combo: EpisodeAction() {
    override val id = "COMBO"

    override val title: String get() = PodciniApp.appContext.getString(R.string.combo_action)

    override val iconRes: Int = R.drawable.baseline_category_24

    override val color: Color = Color.Cyan

    override fun performAction(e: Episode) {
        super.performAction(e)
        showDialog = true
    }

    /**
     * This is observable state, so flipping it in performAction or in a click handler recomposes
     * ActionOptions to show or hide the popup.
     */
    var showDialog by mutableStateOf(false)

    /**
     * Holds the last action picked from the popup; its options are drawn before the popup, so its
     * own dialog keeps showing after the popup closes.
     */
    private var useAction by mutableStateOf<EpisodeAction?>(null)

    @Composable
    override fun ActionOptions() {
        // Passing no timer callback means the Timer row performs the Timer action itself.
        ActionOptions(null)
    }

    @Composable
    fun ActionOptions(onTimer: (() -> Unit)?) {
        useAction?.ActionOptions()

        if (showDialog && onEpisode != null) {
            CommonPopupCard(onDismissRequest = { showDialog = false }) {
                val episode = onEpisode!!
                // The tab is saved per episode id, so a different episode starts again on Listen.
                var group by rememberSaveable(episode.id) { mutableStateOf(EpisodeActionGroup.Listen) }
                Column {
                    EpisodeActionTabs(group) { group = it }
                    // Keying on the group rebuilds the scroll column, so each tab gets a fresh
                    // scroll position.
                    key(group) {
                        Column(Modifier.verticalScroll(rememberScrollState())) {
                            episodeActions.forEach { action ->
                                if (action is NoAction || action is Combo || !action.enabled()) return@forEach
                                val actionGroup = when (action) {
                                    is AddToQueue, is AddToActiveQueue, is AddToAssociatedQueue, is RemoveFromCurQueue,
                                    is RemoveFromAllQueues, is Timer, is SetPlaybackState, is SetDueDate -> EpisodeActionGroup.Listen
                                    is SetRating, is AddComment, is AddTodo, is AddTag, is Shelve -> EpisodeActionGroup.Library
                                    else -> EpisodeActionGroup.Library
                                }
                                // Any action not named above lands in Library too, for example Delete or
                                // Erase: the tabs offer Listen and Library only.
                                if (actionGroup != group) return@forEach
                                // When onTimer is given, the Timer row shows the browse-timers
                                // title and calls onTimer instead of setting useAction.
                                val timerAction = if (action is Timer) onTimer else null
                                EpisodeActionRow(
                                    label = if (timerAction != null) stringResource(R.string.browse_timers) else action.title,
                                    icon = action.iconRes,
                                    destructive = action is Delete || action is Erase,
                                    onClick = {
                                        showDialog = false
                                        if (timerAction != null) timerAction() else {
                                            useAction = action
                                            // The episode is read from onEpisode at click time,
                                            // not from the episode value captured when the popup
                                            // was composed.
                                            action.performAction(onEpisode!!)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
