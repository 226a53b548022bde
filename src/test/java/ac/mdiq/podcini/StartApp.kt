package ac.mdiq.podcini

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.activity.PlayerUIActivity
import ac.mdiq.podcini.playback.ensureAController

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the app's start in its host (README). Robolectric launches the activity named by
 * -Dstart.activity (default MainActivity, with -Dstart.route as its shortcut_route extra), prints
 * what its screen shows and saves a picture of it as target/start-<activity>.png.
 *   mvn -B test -Dtest=StartApp [-Dstart.activity=ac.mdiq.podcini.activity.PlayerUIActivity]
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val name = System.getProperty("start.activity") ?: MainActivity::class.java.name
        @Suppress("UNCHECKED_CAST")
        val intent = Intent(ApplicationProvider.getApplicationContext(), Class.forName(name) as Class<Activity>)
        System.getProperty("start.route")?.let { intent.putExtra("shortcut_route", it) }
        // The player bar shows theatre 0's player, which exists once anything played.
        if (name == PlayerUIActivity::class.java.name) ensureAController()
        ActivityScenario.launch<Activity>(intent).use {
            compose.waitForIdle()
            println("Screen of $name:\n" + compose.onRoot().printToString(maxDepth = Int.MAX_VALUE))
            val png = File("target/start-${name.substringAfterLast('.')}.png")
            png.outputStream().use { out -> compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("Picture: ${png.absolutePath}")
        }
    }
}
