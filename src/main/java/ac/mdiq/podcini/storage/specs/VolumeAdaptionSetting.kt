package ac.mdiq.podcini.storage.specs

/** A volume boost or cut applied to an episode's audio, by [code]. */
enum class VolumeAdaptionSetting(val code: Int) {
    OFF(0);
}
