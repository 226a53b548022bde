/*
 * Cleanup handle for a Compose DisposableEffect: when the effect leaves composition, dispose
 * clears the temporary root tree and then detaches the given observer from the given lifecycle
 * owner.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.storage.utils.setTempRoottree

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        setTempRoottree(null)
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
