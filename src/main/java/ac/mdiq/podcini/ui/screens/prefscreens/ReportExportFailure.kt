/*
 * Reports a failed backup as an export error with a localized message.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.localizedString

suspend fun reportExportFailure(
    tag: String,
    e: Exception
) = UserError.Export.report(tag, e, localizedString(R.string.ux_backup_failed))
