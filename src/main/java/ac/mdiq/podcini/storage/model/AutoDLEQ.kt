package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject

/**
 * Class defines filters for episodes to be auto-downloaded.
 */
class AutoDLEQ : RealmObject {
    /**
     * Defines autodownload - Specific Episode Filters
     * filter string applied to episodes
     */
    var filterStringADL = ""

    /**
     * lower bound of episode duration
     */
    var durationFloorADL = 0

    /**
     * upper bound of episode duration
     */
    var durationCeilingADL = 0

    /**
     * code of the sort order applied to candidate episodes
     */
    var sortOrderCodeADL = 9

    /**
     * Defines autodownload - General AutoDownload Settings 1: Status
     */
    var autoDLInclude = ""

    /**
     * Exclusion counterpart to autoDLInclude, grouped under the same status settings.
     */
    var autoDLExclude = ""

    /**
     * Unit: minutes
     */
    var autoDLMinDuration = 0

    /**
     * Unit: minutes
     */
    var autoDLMaxDuration = 0

    var markExcludedPlayed = false

    /**
     * AutoDL settings
     */
    var autoDLPolicyCode = AutoCleanups.Never.code

    /**
     * Defaults to true, unlike markExcludedPlayed, so a new record starts with this flag on
     * alongside the Never policy code.
     */
    var autoDLPolicyReplace = true
}
