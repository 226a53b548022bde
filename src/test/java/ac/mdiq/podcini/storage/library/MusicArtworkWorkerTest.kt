package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.Uri

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

import standin.ServicesServer

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import javax.net.ssl.HttpsURLConnection

/** Robolectric's retriever decodes no media: this one hands back the picture the test embedded. */
@Implements(MediaMetadataRetriever::class)
class EmbeddedPictureRetriever : ShadowMediaMetadataRetriever() {
    @Implementation
    fun getEmbeddedPicture(): ByteArray? = picture

    companion object {
        var picture: ByteArray? = null
    }
}

/** Robolectric's network resolves through a libcore call the JVM lacks: this one asks the JVM's resolver. */
@Implements(Network::class)
class ResolvingNetwork : ShadowNetwork() {
    @Implementation
    fun getAllByName(host: String): Array<InetAddress> = InetAddress.getAllByName(host)
}

/** The artwork worker stores a cover from the catalogue (the stand-in server) and an embedded one without asking it. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [EmbeddedPictureRetriever::class, ResolvingNetwork::class])
class MusicArtworkWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = ServicesServer().apply { install() }
    private val systemTrust = HttpsURLConnection.getDefaultSSLSocketFactory()

    @Before
    fun setUp() {
        // The worker fetches over https only: its client trusts the server's self-signed certificate
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trust.socketFactory)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        realm.writeBlocking { delete(query<Episode>().find()) }
    }

    @After
    fun stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(systemTrust)
        server.close()
    }

    private fun coverColor(id: Long): Int {
        val image = realm.query<Episode>("id == $0", id).first().find()!!.images.first()
        assertEquals("music-thumbnail", image.purpose)
        val cover = BitmapFactory.decodeFile(Uri.parse(image.href).path)
        return cover.getPixel(cover.width / 2, cover.height / 2)
    }

    private fun near(expected: Int, actual: Int) = listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(expected) - it(actual)) < 12 }

    @Test
    fun storesCatalogueCoverAndEmbeddedCover() = runBlocking {
        val embedded = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        EmbeddedPictureRetriever.picture = embedded
        val audio = File(context.filesDir, "river.mp3").apply { writeText("audio") }
        realm.write {
            copyToRealm(Episode().apply { id = 1; contentKind = "music"; title = "Morning Light"; artist = "The Example Band"; album = "First Songs" })
            copyToRealm(Episode().apply {
                id = 2; contentKind = "music"; title = "Quiet River"; artist = "Anne Sample"; album = "Water"
                hasEmbeddedPicture = true; fileUrl = Uri.fromFile(audio).toString()
            })
        }

        val worker = TestListenableWorkerBuilder<MusicArtworkWorker>(context).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        assertTrue(near(Color.rgb(230, 120, 20), coverColor(1)))
        assertTrue(near(Color.MAGENTA, coverColor(2)))
        assertTrue(server.requests.any { it.startsWith("/deezer/search/album?q=The%20Example%20Band%20First%20Songs") })
        assertTrue(server.requests.none { "Water" in it || "Quiet" in it })
    }
}
