/*
 * Gives an unbound reference to AppPrefs.lowQualityOnMobile, so callers can get or set this
 * Boolean on any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val lowQualityOnMobileProperty: KMutableProperty1<AppPrefs, Boolean>
    get() = AppPrefs::lowQualityOnMobile
