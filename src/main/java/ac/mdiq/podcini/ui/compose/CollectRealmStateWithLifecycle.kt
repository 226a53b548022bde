/*
 * Collects a database flow into Compose state while the screen is at least started.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.Flow

/** [initial] is the value until the flow's first emission. */
@Composable
fun <T> Flow<T>.collectRealmStateWithLifecycle(initial: T): State<T> = collectAsStateWithLifecycle(initial)
