/*
 * Background WorkManager job: it initializes the app config before running the repository's
 * pending tag writes, then reports retry or success depending on their result.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.config.AppConfig
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class MediaTagWorker(context: Context, params: WorkerParameters)
    : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        AppConfig.initialize()
        // true means the writes should be retried later
        val moreWork = MediaTagRepository.runWrites()
        return if (moreWork) Result.retry() else Result.success()
    }
}
