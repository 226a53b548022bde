/*
 * Stores a realm_value_t in the property of obj chosen by key. invoke unboxes its RealmValue and
 * calls invoke_g0SX6DQ.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class EpisodeSpecialInlinedSetValue137(private val obj: RealmObjectReference, private val key: Long) : Function1<RealmValue, Unit> {
            override fun invoke(realmValue: RealmValue) {
              invoke_g0SX6DQ(realmValue.unbox_impl())
            }

            /**
             * Forwards obj, key and the value unchanged to setValueTransportByKey_n3U4PIw.
             */
            fun invoke_g0SX6DQ(realmValue: realm_value_t): Unit {
              return RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, realmValue)
            }
          }
