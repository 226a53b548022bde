package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class LibraryFolderSetRealmValue25(
    private val `$obj`: RealmObjectReference<LibraryFolder>,
    private val `$key`: Long
): Function1<RealmValue, Unit> {
    override operator fun invoke(value: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(
            `$obj`,
            PropertyKey(`$key`),
            value,
    )

}
