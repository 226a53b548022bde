/*
 * Persists the app's settings as the one AppPrefs Realm object: playback, downloading, cleanup,
 * network, appearance and the library's saved browse state.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.ext.realmSetOf
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class AppPrefs : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    // Appearance
    var theme: String = "system"
    var themeBlack: Boolean = false
    var useDynamicThemes: Boolean = false
    var tintedColors: Boolean = false
    var content_country: String = ""

    // Playback
    var playbackSpeed: Float = 1f
    var playbackPitch: Float = 1f
    var playbackSpeedArray: String? = null
    var fallbackSpeed: Float = 0f
    var skipforwardSpeed: Float = 0f
    var speedforwardSpeed: Float = 0f
    var skipSilence: Boolean = false
    var showSkip: Boolean = true
    var rewindSecs: Int = 10
    var fastForwardSecs: Int = 30
    var streamOverDownload: Boolean = false
    var streamingCacheSizeMB: Int = 100
    var useAdaptiveProgressUpdate: Boolean = false
    var videoPlaybackMode: Int = 0
    var videoQuality: Int = 0
    var audioQuality: Int = 0
    var useMuxedVideo: Boolean = false
    var loadExternalApp: Boolean = false
    var useRingTone: Boolean = false
    var ringToneName: String = ""
    var ringToneUriString: String = ""
    var disableRingToneOnMusic: Boolean = true
    var disableAutomaticLyrics: Boolean = false

    // Downloading and updating
    var autoUpdateInterval: Int = 12
    var mobileUpdateTypes: RealmSet<String> = realmSetOf()
    var enableAutoDl: Boolean = false
    var enableAutoDownloadOnBattery: Boolean = true
    var enqueueDownloaded: Boolean = true
    var episodeCacheSize: Int = 20
    var fetchmediaSizes: Boolean = true
    var checkAvailableSpace: Boolean = true
    var lowQualityOnMobile: Boolean = false
    var gpodnet_notifications: Boolean = true
    var nextcloud_server_address: String = ""

    // Cleanup
    var episodeCleanup: String? = null
    var autoDelete: Boolean = false
    var autoDeleteLocal: Boolean = false
    var deleteRemovesFromQueue: Boolean = true
    var favoriteKeepsEpisode: Boolean = true

    // Network
    var proxyType: String = "DIRECT"
    var proxyHost: String = ""
    var proxyPort: Int = 0
    var proxyUser: String = ""
    var proxyPassword: String = ""

    // Library
    var useCustomMediaFolder: Boolean = false
    /**
     * Id of the LibraryFolder media is stored in when useCustomMediaFolder is set.
     */
    var customMediaFolder: String? = null
    var customFolderUnavailable: Boolean = false
    var libraryFoldersMigrated: Boolean = false
    var tagPathsMigrated: Boolean = false
    /**
     * Encoded LibraryBrowsePreferences, blank for the defaults.
     */
    var libraryBrowsePreferences: String = ""
    /**
     * Encoded list of the media tags used last, newest first.
     */
    var recentMediaTags: String = ""
}
