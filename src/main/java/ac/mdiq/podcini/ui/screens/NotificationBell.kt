/*
 * The bell in a screen's top bar: it counts the unread notices and opens the Notifications screen.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.UserErrors

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Collecting with the lifecycle means the bell only follows UserErrors.history while its owner is
 * at least started, and recomposes with each new list.
 */
@Composable
fun NotificationBell() {
    val notices by UserErrors.history.collectAsStateWithLifecycle()
    // Notices with read false are counted; the badge is drawn only above zero, so once
    // NotificationsScreen marks them read the number disappears.
    val unread = notices.count { !it.read }
    IconButton(onClick = { navTo(Notifications) }) {
        BadgedBox(badge = { if (unread > 0) Badge { Text("$unread") } }) {
            Icon(ImageVector.vectorResource(R.drawable.ic_notifications), contentDescription = stringResource(R.string.notifications_label))
        }
    }
}
