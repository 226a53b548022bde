/*
 * Reports whether the target resolved from url by toSafeUri and toUF exists.
 */
package ac.mdiq.podcini.storage.model

import ac.mdiq.podcini.storage.utils.toSafeUri
import ac.mdiq.podcini.storage.utils.toUF

suspend fun isDownloaded(url: String): Boolean {
    return toUF(url.toSafeUri()).exists()
}
