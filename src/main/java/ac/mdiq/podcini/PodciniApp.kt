package ac.mdiq.podcini

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.config.AppConfig
import ac.mdiq.podcini.config.scheduleDeferredMaintenance
import ac.mdiq.podcini.sourcing.connectGatewayClients
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.utils.AppDiagnostics
import ac.mdiq.podcini.utils.UserErrors

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process

import androidx.work.Configuration

/**
 * The application: holds the app context that code without a Context of its own reads, and
 * configures WorkManager, which starts on first use (no library manifest is merged, so no
 * startup provider starts it).
 */
class PodciniApp : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        AppDiagnostics.initialize()
        UserErrors.initialize()
        AppConfig.initialize()
        // Tag writes, music artwork and folder scans go to WorkManager, which runs them later.
        scheduleDeferredMaintenance()
        // Source plug-ins are bound early, so that their feeds' episodes find them.
        runOnIOScope { connectGatewayClients() }
    }

    companion object {
        lateinit var appContext: Context
            private set

        /**
         * Restarts the app from its launcher activity, e.g. after a backup was restored: the
         * process ends, and the new one opens the database anew.
         */
        fun forceRestart() {
            val intent = Intent(appContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            appContext.startActivity(intent)
            Process.killProcess(Process.myPid())
        }
    }
}
