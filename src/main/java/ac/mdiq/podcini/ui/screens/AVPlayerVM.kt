/*
 * Keeps Compose state for a player screen in step with the player slot at `theatres[playerId]`,
 * whose player can be swapped or absent. `start` launches three collectors on `viewModelScope`,
 * each following `mPlayerFlow` and switching to the newest player's inner flows. One resets
 * per-episode settings when the episode id changes, one drives `showPlayButton` from status and
 * media, and one mirrors the playback speed. `stop` cancels all three, and `onCleared` calls it.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.PlayerStatusSimple
import ac.mdiq.podcini.playback.isPlaying
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.specs.VolumeAdaptionSetting
import ac.mdiq.podcini.utils.AppDiagnostics
import ac.mdiq.podcini.utils.timeIt

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

private const val TAG = "AudioPlayerScreen"

class AVPlayerVM(val playerId: Int): ViewModel() {

    /**
     * Seeded once from whatever media is current at construction, and null if there is no player
     * or media; the episode collector overwrites it afterwards.
     */
    var episodeFeed by mutableStateOf(theatres[playerId].mPlayerFlow.value?.curMediaFlow?.value?.feed)
    var showActionBar by mutableStateOf(true)
    internal var curPlaybackSpeed by mutableFloatStateOf(1.0f)
    var forceVideo by mutableStateOf(false)
    var volumeAdaption by mutableStateOf(VolumeAdaptionSetting.OFF)
    var showPlayButton by mutableStateOf(true)

    /**
     * Handles are kept so `stop` can cancel each collector; a handle is null while its collector
     * is not running.
     */
    private var curIdJob: Job? = null
    private var curStateJob: Job? = null
    private var curSpeedJob: Job? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    fun start() {
        timeIt("AudioPlayerScreen start of init vm $playerId")
        curIdJob = viewModelScope.launch {
            theatres[playerId].mPlayerFlow
                .transformLatest { player -> emitAll(player?.curMediaFlow?.map { player to it } ?: flowOf(null)) }
                // react only when the current episode changes
                .distinctUntilChanged { old, new -> old?.second?.id == new?.second?.id }
                .collect {
                    val (player, media) = it ?: Pair(null, null)
                    episodeFeed = media?.feed
                    volumeAdaption = VolumeAdaptionSetting.OFF
                    curPlaybackSpeed = player?.curPlayerSpeedFlow?.value ?: 1f
                    // Each new episode starts with volume adaption off, video not forced and the
                    // player's current speed, or 1 when there is no player.
                    forceVideo = false
                }
        }
        curStateJob = viewModelScope.launch {
            theatres[playerId].mPlayerFlow
                .transformLatest { player -> emitAll(player?.let {
                    // `combine` emits only after both flows have produced a value. The player is
                    // part of the Triple, so swapping players with equal status and media still
                    // counts as a change.
                    it.statusSimpleFlow.combine(it.curMediaFlow){a, b -> Triple(it, a, b) } } ?: flowOf(null)) }
                .distinctUntilChanged()
                .collect {
                    val (_, status, media) = it ?: Triple(null, null, null)
                    // A PLAYING status hides the button outright; any other status, including
                    // null, defers to `isPlaying(media, playerId)`.
                    showPlayButton = if (status == PlayerStatusSimple.PLAYING) false else !isPlaying(media, playerId)
                    if (AppDiagnostics.debugEnabled)
                        AppDiagnostics.record("Debug", TAG, "playerId: $playerId status=$status showPlayButton=$showPlayButton")
                }
        }
        curSpeedJob = viewModelScope.launch {
            theatres[playerId].mPlayerFlow
                .transformLatest { player -> emitAll(player?.curPlayerSpeedFlow ?: flowOf(1f)) }
                .distinctUntilChanged()
                .collect {
                    curPlaybackSpeed = it
                    if (AppDiagnostics.debugEnabled)
                        AppDiagnostics.record("Debug", TAG, "curPlaybackSpeed changed playerId: $playerId curPlaybackSpeed $curPlaybackSpeed")
                }
        }
        timeIt("AudioPlayerScreen end of vm init")
    }

    fun stop() {
        // Each job is cancelled and its handle cleared, so a later `start` launches fresh
        // collectors.
        curIdJob?.cancel()
        curIdJob = null
        curStateJob?.cancel()
        curStateJob = null
        curSpeedJob?.cancel()
        curSpeedJob = null
    }

    /**
     * `viewModelScope` is cancelled on clear as well; `stop` also clears the stored handles.
     */
    override fun onCleared() {
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "VM onCleared")
        stop()
    }
}
