/*
 * The episode actions the app offers (episodeActions, which Combo lists), each in its plainest
 * working form. An action that needs a choice (a rating, a text, a time, a podcast) asks for it in
 * a dialog that its ActionOptions draws; the others act at once. Database work runs on the IO scope.
 */
package ac.mdiq.podcini.ui.actions

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.sourcing.download.Downloader
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.database.deleteMedia
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.removeFromQueue
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.Todo
import ac.mdiq.podcini.storage.specs.EpisodeState
import ac.mdiq.podcini.storage.specs.Rating
import ac.mdiq.podcini.ui.compose.MediaTagsDialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** An action that first asks for a choice: performing it opens the dialog its ActionOptions draws. */
abstract class DialogAction : EpisodeAction() {
    /**
     * Compose state shared by each subclass's ActionOptions: they draw nothing while it is false,
     * and every dialog's dismiss sets it back to false, so this one flag both opens and closes the
     * dialog. Each action exists once in episodeActions, so an action has at most one dialog at a
     * time.
     */
    protected var showDialog by mutableStateOf(false)

    /**
     * super stores the episode in onEpisode, which the subclasses' dialogs read; raising
     * showDialog then makes their ActionOptions draw the dialog on the next recomposition.
     */
    override fun performAction(e: Episode) {
        super.performAction(e)
        showDialog = true
    }
}

/** Every episode action, in the order they are offered. */
val episodeActions: List<EpisodeAction> = listOf(NoAction(), Combo(), AddToQueue(), AddToActiveQueue(), AddToAssociatedQueue(),
    RemoveFromCurQueue(), RemoveFromAllQueues(), Timer(), SetPlaybackState(), SetDueDate(), SetRating(), AddComment(), AddTodo(),
    AddTag(), Shelve(), Download(), Delete(), Erase())

/**
 * Titles are getters that call this, so each read looks the string up anew through the application
 * context.
 */
private fun text(id: Int): String = PodciniApp.appContext.getString(id)

/** A dialog listing [choices]; tapping one runs [onChoice] and closes it. */
@Composable
private fun ChoiceDialog(title: String, choices: List<String>, onDismiss: () -> Unit, onChoice: (Int) -> Unit) {
    // No confirm button: a tap on a row both closes the dialog and acts, so Cancel is the only
    // button.
    AlertDialog(onDismissRequest = onDismiss, confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel_label)) } },
        title = { Text(title) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // A row's click closes the dialog first, then passes the row's index to onChoice.
                // Callers index their own parallel lists with it; in Timer, index 2 picks 30
                // minutes.
                choices.forEachIndexed { i, label ->
                    Text(label, Modifier.fillMaxWidth().clickable { onDismiss(); onChoice(i) }.padding(vertical = 12.dp))
                }
            }
        })
}

/** A dialog with one text field, filled with [initial]; Save runs [onSave] with the text. */
@Composable
private fun TextDialog(title: String, initial: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // remember keeps the typed text across recompositions; initial is read only when the dialog
    // first enters composition, so a later change to it is not shown while the dialog stays open.
    var value by remember { mutableStateOf(initial) }
    // Save closes the dialog and passes the current text, even if it is blank or unchanged; each
    // caller decides what blank means.
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onDismiss(); onSave(value) }) { Text(stringResource(R.string.save)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel_label)) } },
        title = { Text(title) },
        text = { OutlinedTextField(value, { value = it }, Modifier.fillMaxWidth()) })
}

/**
 * Reports itself as not enabled, and keeps the base performAction, which only records the episode.
 */
class NoAction : EpisodeAction() {
    override val id = "NONE"
    override val title: String get() = text(R.string.no_action_label)
    override val iconRes = R.drawable.ic_blank
    override fun enabled() = false
}

/** Saves the episode for later: adds it to the default queue (0). */
class AddToQueue : EpisodeAction() {
    override val id = "ADD_TO_QUEUE"
    override val title: String get() = text(R.string.add_to_queue)
    override val iconRes = R.drawable.outline_playlist_add_24
    override fun performAction(e: Episode) {
        super.performAction(e)
        // The write runs on the IO scope, so performAction returns before the episode is queued.
        runOnIOScope { addToQueue(listOf(e)) }
    }
}

class AddToActiveQueue : EpisodeAction() {
    override val id = "ADD_TO_ACTIVE_QUEUE"
    override val title: String get() = text(R.string.add_to_active_queue)
    override val iconRes = R.drawable.ic_playlist_play
    override fun performAction(e: Episode) {
        super.performAction(e)
        // The active queue is read when the IO block runs, not at the moment of the tap.
        runOnIOScope { addToQueue(listOf(e), actQueueFlow.value) }
    }
}

/** Adds the episode to the queue its podcast is set to use. */
class AddToAssociatedQueue : EpisodeAction() {
    override val id = "ADD_TO_ASSOCIATED_QUEUE"
    override val title: String get() = text(R.string.add_to_associated_queue)
    override val iconRes = R.drawable.outline_playlist_add_24
    override fun performAction(e: Episode) {
        super.performAction(e)
        // An episode with no podcast falls back to queue id 0; the queue is looked up by id inside
        // the IO block.
        runOnIOScope { addToQueue(listOf(e), realm.query(PlayQueue::class, "id == $0", e.feed?.queueId ?: 0L).first().find()) }
    }
}

class RemoveFromCurQueue : EpisodeAction() {
    override val id = "REMOVE_FROM_CUR_QUEUE"
    override val title: String get() = text(R.string.remove_from_cur_queue)
    override val iconRes = R.drawable.outline_remove_from_queue_24
    override fun performAction(e: Episode) {
        super.performAction(e)
        // Removes the episode from whichever queue is active when the block runs, not every queue
        // that holds it.
        runOnIOScope { removeFromQueue(actQueueFlow.value, listOf(e)) }
    }
}

class RemoveFromAllQueues : EpisodeAction() {
    override val id = "REMOVE_FROM_ALL_QUEUES"
    override val title: String get() = text(R.string.remove_from_all_queues)
    override val iconRes = R.drawable.ic_playlist_remove
    override fun performAction(e: Episode) {
        super.performAction(e)
        runOnIOScope {
            // Finds each queue that has an entry for the episode; distinct ensures each queue gets
            // one removeFromQueue call, even if it lists the episode twice. With no entries,
            // nothing is called.
            realm.query(QueueEntry::class, "episodeId == $0", e.id).find().map { it.queueId }.distinct()
                .forEach { removeFromQueue(episodes = listOf(e), queueId = it) }
        }
    }
}

/** The sleep timer: pauses the player of theatre 0 after the chosen time. */
class Timer : DialogAction() {
    override val id = "TIMER"
    override val title: String get() = text(R.string.set_sleeptimer_label)
    override val iconRes = R.drawable.outline_timer_24
    /**
     * The pending pause. A new choice cancels it first, so only the latest timer runs.
     */
    private var sleep: Job? = null
    /**
     * Row order in the dialog; the chosen index maps back into this list.
     */
    private val minutes = listOf(5, 15, 30, 45, 60, 90)
    @Composable
    override fun ActionOptions() {
        // Timer ignores onEpisode, so only the flag gates it.
        if (!showDialog) return
        ChoiceDialog(title, minutes.map { stringResource(R.string.time_minutes, it) }, { showDialog = false }) { i ->
            sleep?.cancel()
            // A fresh Main scope, not tied to the dialog, so the timer keeps running after the
            // dialog closes. Choosing 15 waits 15 × 60_000 = 900_000 ms, then pauses theatre 0's
            // player if one is set at that moment.
            sleep = CoroutineScope(Dispatchers.Main).launch {
                delay(minutes[i] * 60_000L)
                theatres[0].mPlayerFlow.value?.pause(false)
            }
        }
    }
}

class SetPlaybackState : DialogAction() {
    override val id = "SET_PLAY_STATE"
    override val title: String get() = text(R.string.set_play_state_label)
    override val iconRes = R.drawable.ic_mark_played
    /**
     * Each state is paired with its label; the dialog shows the labels in this order, and the
     * index picks the state back.
     */
    private val states = listOf(EpisodeState.UNPLAYED to R.string.unplayed, EpisodeState.PLAYED to R.string.played,
        EpisodeState.AGAIN to R.string.again, EpisodeState.FOREVER to R.string.forever)
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        // Nothing is drawn until performAction has set both the episode and the flag.
        if (!showDialog || e == null) return
        // The episode is captured at composition; upsert applies the chosen state through
        // setPlayStateFunction on the IO scope.
        ChoiceDialog(title, states.map { stringResource(it.second) }, { showDialog = false }) { i ->
            runOnIOScope { upsert(e) { it.setPlayStateFunction(states[i].first) } }
        }
    }
}

/** Sets when the episode is due to be played again. */
class SetDueDate : DialogAction() {
    override val id = "SET_DUE_DATE"
    override val title: String get() = text(R.string.set_due_date)
    override val iconRes = R.drawable.baseline_watch_later_24
    private val days = listOf(1, 3, 7, 14, 30)
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        if (!showDialog || e == null) return
        // The due time counts from the moment of choosing; 7 days gives now + 7 × 86_400_000 = now
        // + 604_800_000 ms.
        ChoiceDialog(title, days.map { stringResource(R.string.time_days, it) }, { showDialog = false }) { i ->
            runOnIOScope { upsert(e) { it.repeatTime = System.currentTimeMillis() + days[i] * 86_400_000L } }
        }
    }
}

class SetRating : DialogAction() {
    override val id = "SET_RATING"
    override val title: String get() = text(R.string.set_rating_label)
    override val iconRes = R.drawable.ic_star
    private val ratings = listOf(Rating.UNRATED to R.string.unrated, Rating.GOOD to R.string.good,
        Rating.FAVORITE to R.string.favorite, Rating.SUPER to R.string.Super)
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        if (!showDialog || e == null) return
        // Stores the rating's code, not the enum, and stamps ratingTime with the current time.
        ChoiceDialog(title, ratings.map { stringResource(it.second) }, { showDialog = false }) { i ->
            runOnIOScope { upsert(e) { it.rating = ratings[i].first.code; it.ratingTime = System.currentTimeMillis() } }
        }
    }
}

class AddComment : DialogAction() {
    override val id = "ADD_COMMENT"
    override val title: String get() = text(R.string.add_comment)
    override val iconRes = R.drawable.baseline_comment_24
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        if (!showDialog || e == null) return
        // Pre-filled with the current comment. Saving replaces it with the text as given, even an
        // empty one, and stamps commentTime.
        TextDialog(title, e.comment, { showDialog = false }) { comment ->
            runOnIOScope { upsert(e) { it.comment = comment; it.commentTime = System.currentTimeMillis() } }
        }
    }
}

class AddTodo : DialogAction() {
    override val id = "ADD_TODO"
    override val title: String get() = text(R.string.add_todo)
    override val iconRes = R.drawable.ic_check
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        if (!showDialog || e == null) return
        TextDialog(title, "", { showDialog = false }) { todo ->
            if (todo.isNotBlank()) runOnIOScope { upsert(e) { it.todos.add(Todo().apply { id = System.currentTimeMillis(); title = todo.trim() }) } }
        }
    }
}

/** Edits the episode's tags in the tag editor. */
class AddTag : DialogAction() {
    override val id = "ADD_TAG"
    override val title: String get() = text(R.string.edit_tags)
    override val iconRes = R.drawable.ic_tag
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        if (!showDialog || e == null) return
        // The tag editor gets a one-element id list; its close callback hides this dialog.
        MediaTagsDialog(listOf(e.id)) { showDialog = false }
    }
}

/** Moves the episode to another podcast. */
class Shelve : DialogAction() {
    override val id = "SHELVE"
    override val title: String get() = text(R.string.shelve_label)
    override val iconRes = R.drawable.baseline_shelves_24
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        if (!showDialog || e == null) return
        // Lists every podcast but the episode's own; an episode with no feedId excludes id 0. The
        // early return drops this remember when the dialog closes, so each opening queries again.
        val feeds = remember { realm.query(Feed::class, "id != $0", e.feedId ?: 0L).find().toList() }
        // A podcast with no title shows as an empty row.
        ChoiceDialog(title, feeds.map { it.title ?: "" }, { showDialog = false }) { i ->
            runOnIOScope { upsert(e) { it.feedId = feeds[i].id } }
        }
    }
}

/** Downloads the episode's media into the app's media folder, through the download queue. */
class Download : EpisodeAction() {
    override val id = "DOWNLOAD"
    override val title: String get() = text(R.string.download)
    override val iconRes = R.drawable.ic_download
    override fun performAction(e: Episode) {
        super.performAction(e)
        // Called directly on the caller's thread, not through runOnIOScope like the other direct
        // actions.
        Downloader.download(listOf(e))
    }
}

/** Deletes the episode's downloaded file. */
class Delete : EpisodeAction() {
    override val id = "DELETE"
    override val title: String get() = text(R.string.delete_episode_label)
    override val iconRes = R.drawable.ic_delete
    override fun performAction(e: Episode) {
        super.performAction(e)
        // Removes only the downloaded media, on the IO scope; the episode stays in the database.
        runOnIOScope { deleteMedia(e) }
    }
}

/** Erases the episode from the database, with its queue entries, once confirmed. */
class Erase : DialogAction() {
    override val id = "ERASE"
    override val title: String get() = text(R.string.erase_episodes_label)
    override val iconRes = R.drawable.baseline_delete_forever_24
    @Composable
    override fun ActionOptions() {
        val e = onEpisode
        if (!showDialog || e == null) return
        // Confirmation is required because the erase below removes the episode record itself.
        AlertDialog(onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showDialog = false
                    runOnIOScope {
                        // A single write transaction, so the queue entries and the episode are
                        // removed together.
                        realm.write {
                            delete(query(QueueEntry::class, "episodeId == $0", e.id).find())
                            // If the episode is already gone, only its leftover queue entries are
                            // deleted.
                            query(Episode::class, "id == $0", e.id).first().find()?.let { delete(it) }
                        }
                    }
                }) { Text(stringResource(R.string.confirm_label)) }
            },
            dismissButton = { TextButton(onClick = { showDialog = false }) { Text(stringResource(R.string.cancel_label)) } },
            title = { Text(title) },
            text = { Text(stringResource(R.string.erase_episodes_confirmation_msg)) })
    }
}
